/*
 * Applies two integer fields of a counter command to this app's own components. The count field
 * sets the enabled state of the first service that answers a fixed action, and the offset field
 * does the same for the first matching broadcast receiver. Each branch reads the current state
 * from PackageManager and writes only when it differs, passing DONT_KILL_APP so the running
 * process is not stopped. Service lookups query one action, while receiver lookups go through
 * queryReceivers, which retries with a second action when the first finds nothing.
 */
package com.vivo.push.command2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.CounterCommand;

import java.util.List;

final class ComponentToggler extends com.vivo.push.BasePushTask {
    public ComponentToggler(com.vivo.push.PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Finds the first service in this package that answers the fixed action and switches it to
     * enabled. Returns true only when a write happened; it returns false when nothing matched or
     * the service was already enabled.
     */
    public static boolean enableService(Context context) {
        boolean changed = false;
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        // setPackage limits the query to this app, so the ComponentName built from the context
        // points at one of its own classes.
        intent.setPackage(context.getPackageName());
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = XorStringDecoder._se_v1("").intern();
        // A null or empty result is logged as an error and no component is touched, so the method
        // returns false.
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
        } else {
            PackageManager packageManager = context.getPackageManager();
            // Only the first match is used; any other services for the same action are left as
            // they are.
            ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
            // Any state other than ENABLED is rewritten, so a component in DEFAULT (0) is also set
            // to 1 and the method returns true.
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                changed = true;
            } else {
                com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
            }
        }
        return changed;
    }

    /**
     * Mirrors enableService with the target state DISABLED, and returns true only when the stored
     * state was changed.
     */
    public static boolean disableService(Context context) {
        boolean changed = false;
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
        String tag = XorStringDecoder._se_v1("").intern();
        if (queryIntentServices == null || queryIntentServices.size() <= 0) {
            com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
        } else {
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
            // Both DEFAULT and ENABLED count as different here and are rewritten to DISABLED.
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                changed = true;
            } else {
                com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
            }
        }
        return changed;
    }

    /**
     * Returns the receivers in this package for a primary action, or for a fallback action when
     * the first query throws or finds nothing. Exceptions are swallowed, so the result can be
     * null, and every caller checks for both null and empty.
     */
    private static List<ResolveInfo> queryReceivers(Context context) {
        List<ResolveInfo> list = null;
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
        }
        // If the fallback query also throws, the list from the first attempt (null or empty) is
        // returned unchanged.
        if (list == null || list.size() <= 0) {
            Intent fallbackIntent = new Intent(XorStringDecoder._se_v1("").intern());
            fallbackIntent.setPackage(context.getPackageName());
            try {
                list = context.getPackageManager().queryBroadcastReceivers(fallbackIntent, 576);
            } catch (Exception e) {
            }
        }
        return list;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        String pushPackage = com.vivo.push.util.AppStatusUtil.getPushPackageName(this.context);
        String tag = XorStringDecoder._se_v1("").intern();
        // Nothing to do when the resolved package is this app itself.
        if (!this.context.getPackageName().equals(pushPackage)) {
            // The cast assumes a CounterCommand; any other command type throws ClassCastException
            // here.
            CounterCommand counterCommand = (CounterCommand) pushCommand;
            int count = counterCommand.getCount();
            int offset = counterCommand.getOffset();
            // Logs both values before any branch runs, and this is the only effect when count and
            // offset are both outside 0 to 2.
            com.vivo.push.util.LogUtil.d(tag, new StringBuilder(XorStringDecoder._se_v1("").intern()).append(count).append(XorStringDecoder._se_v1("").intern()).append(offset).toString());
            // States follow PackageManager: 0 default, 1 enabled, 2 disabled.
            if (count == 2) {
                // The boolean results of disableService and enableService are ignored here.
                disableService(this.context);
            } else if (count == 1) {
                enableService(this.context);
            } else if (count == 0) {
                // Repeats the service lookup of enableService inline but targets DEFAULT, which
                // returns the service to the state its manifest declares.
                Context context = this.context;
                Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
                intent.setPackage(context.getPackageName());
                List queryIntentServices = context.getPackageManager().queryIntentServices(intent, 576);
                if (queryIntentServices == null || queryIntentServices.size() <= 0) {
                    com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, ((ResolveInfo) queryIntentServices.get(0)).serviceInfo.name);
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                    } else {
                        com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                    }
                }
            }
            // The offset is handled after and apart from the count, so a command with count 1 and
            // offset 2 first enables the service and then disables the receiver.
            if (offset == 2) {
                Context appContext = this.context;
                String message;
                List<ResolveInfo> receivers = queryReceivers(appContext);
                if (receivers == null || receivers.size() <= 0) {
                    com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                } else {
                    // Receivers resolve to an ActivityInfo, so the class name comes from
                    // activityInfo, and only the first match is used.
                    String receiverName = receivers.get(0).activityInfo.name;
                    // A receiver entry without a class name cannot form a ComponentName, so only a
                    // message is chosen and no state is written.
                    if (TextUtils.isEmpty(receiverName)) {
                        message = XorStringDecoder._se_v1("").intern();
                    } else {
                        PackageManager packageManager = appContext.getPackageManager();
                        ComponentName componentName = new ComponentName(appContext, receiverName);
                        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            message = XorStringDecoder._se_v1("").intern();
                        } else {
                            message = XorStringDecoder._se_v1("").intern();
                        }
                    }
                    com.vivo.push.util.LogUtil.d(tag, message);
                }
                // Runs for offset 2 even when no receiver was found or it was already disabled.
                com.vivo.push.sdk.SdkManager.getInstance().onReceiverDisabled();
            } else if (offset == 1) {
                Context appContext = this.context;
                List<ResolveInfo> receivers = queryReceivers(appContext);
                if (receivers == null || receivers.size() <= 0) {
                    com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                } else {
                    String receiverName = receivers.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(receiverName)) {
                        com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                    } else {
                        PackageManager packageManager = appContext.getPackageManager();
                        ComponentName componentName = new ComponentName(appContext, receiverName);
                        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                            com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                        } else {
                            com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                        }
                    }
                }
            } else if (offset == 0) {
                // Resets the receiver to DEFAULT using the same lookup and guard as the enable
                // branch above.
                Context appContext = this.context;
                List<ResolveInfo> receivers = queryReceivers(appContext);
                if (receivers == null || receivers.size() <= 0) {
                    com.vivo.push.util.LogUtil.error(tag, XorStringDecoder._se_v1("").intern());
                } else {
                    String receiverName = receivers.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(receiverName)) {
                        com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                    } else {
                        PackageManager packageManager = appContext.getPackageManager();
                        ComponentName componentName = new ComponentName(appContext, receiverName);
                        if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                            com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                        } else {
                            com.vivo.push.util.LogUtil.d(tag, XorStringDecoder._se_v1("").intern());
                        }
                    }
                }
            }
        }
    }
}
