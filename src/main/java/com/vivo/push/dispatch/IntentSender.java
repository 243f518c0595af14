/*
 * Delivers PushCommand objects to another package. sendCommand asks AppStatusUtil whether the
 * target is supported and uses that answer to choose the action and class names. It proceeds only
 * if the target is supported or resolves a matching broadcast receiver, then fills an explicit
 * intent with the command, a stored value, a provider value and a signature. sendAction first
 * tries a ChannelConnection when it is connected and otherwise falls back to an explicit intent.
 * Both paths end in startIntent, which tries startService and broadcasts instead on failure; the
 * public methods log errors rather than throwing them.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.ChannelConnection;
import com.vivo.push.PushCommand;
import com.vivo.push.PushMessage;
import com.vivo.push.config.ConfigManager;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignUtil;
import com.vivo.push.util.ValueStore;

import java.util.List;

public final class IntentSender {

    /**
     * A null context is thrown rather than ignored so callers log it. If startService fails,
     * clearing the component turns the explicit service intent into a broadcast still limited by
     * the package callers set.
     */
    private static void startIntent(Context context, Intent intent) throws Exception {
        String tag = XorStringDecoder._se_v1("").intern();
        if (context == null) {
            LogUtil.warn(tag, XorStringDecoder._se_v1("").intern());
            throw new Exception(XorStringDecoder._se_v1("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.error(tag, XorStringDecoder._se_v1("").intern(), e);
            // Fall back to a broadcast when the service cannot be started
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Every failure, including an empty package name, is caught and logged here, so callers get no
     * signal that nothing was sent.
     */
    public static void sendCommand(Context context, PushCommand command, String packageName) {
        String key = XorStringDecoder._se_v1("").intern();
        String errorMessage = XorStringDecoder._se_v1("").intern();
        try {
            boolean supported = AppStatusUtil.isSupported(context, packageName);
            String intentName;
            if(supported){
                intentName = XorStringDecoder._se_v1("").intern();
            } else {
                intentName = XorStringDecoder._se_v1("").intern();
            }
            // Checked after the names are chosen; an empty package is logged to the context and
            // thrown into the catch below, so no intent is built.
            if(TextUtils.isEmpty(packageName)) {
                LogUtil.logToContext(context, errorMessage);
                throw new Exception(errorMessage);
            }

            // Short-circuit evaluation means the package manager is queried only when the target
            // is not supported.
            if(supported|| hasReceiver(context, intentName, packageName)) {
                // Commands without a package name default to the caller's own package, here and in
                // sendAction.
                if (TextUtils.isEmpty(command.getPackageName())) {
                    command.setPackageName(context.getPackageName());
                }

                Intent intent = new Intent();

                intent.setFlags(1048576);
                // The action is set only when the chosen name is non-empty; setPackage and
                // setClassName are applied either way.
                if (!TextUtils.isEmpty(intentName)) {
                    intent.setAction(intentName);
                }
                intent.setPackage(packageName);
                intent.setClassName(packageName,supported ? XorStringDecoder._se_v1("").intern()
                    : XorStringDecoder._se_v1("").intern());
                intent.putExtra(XorStringDecoder._se_v1("").intern(), ValueStore.getInstance(context).get(key));
                command.writeTo(intent);
                intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                intent.putExtra(XorStringDecoder._se_v1("").intern(), ConfigManager.getInstance(context).getProvider().get(key));
                // The signature is computed over the provider's full value, while the extra above
                // carries only the entry for the same key.
                intent.putExtra(XorStringDecoder._se_v1("").intern(), SignUtil.sign(ConfigManager.getInstance(context).getProvider().get()));
                startIntent(context, intent);
            }
        } catch (Exception e) {
            LogUtil.error(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
    }

    public static void sendAction(Context context, String targetPackage, PushCommand pushCommand) {
        boolean pushOnNewChannel = pushCommand.isNewChannel();

        // isNewChannel selects both the channel name here and the service class in the intent
        // fallback below.
        ChannelConnection connection = ChannelConnection.get(context, pushOnNewChannel ? XorStringDecoder._se_v1("").intern() :  XorStringDecoder._se_v1("").intern());
        boolean enabled = connection.isConnected();
        if (TextUtils.isEmpty(pushCommand.getPackageName())) {
            pushCommand.setPackageName(context.getPackageName());
        }

        String tag = XorStringDecoder._se_v1("").intern();

        if (enabled) {
            String currentPackage = context.getPackageName();

            // Try the channel connection first; fall back to an intent if sending fails
            if (!XorStringDecoder._se_v1("").intern().equals(currentPackage)) {
                PushMessage message = new PushMessage(pushCommand.getPackageName(), targetPackage, new Bundle());
                pushCommand.setMessage(message);

                // Returns only on a successful send; a failed send is logged and falls through to
                // the intent path.
                if (connection.send(message.getData())) {
                    return;
                }
                String msg = XorStringDecoder._se_v1("").intern();
                LogUtil.info(tag, msg);
                LogUtil.logToContext(context, msg);
            }
        }

        Intent sendIntent = new Intent(XorStringDecoder._se_v1("").intern());
        sendIntent.setPackage(targetPackage);
        sendIntent.setClassName(targetPackage, pushOnNewChannel ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
        pushCommand.writeTo(sendIntent);

        try {
            // Failures are logged only; the command is not retried.
            startIntent(context, sendIntent);
        } catch (Exception e) {
            LogUtil.error(tag, XorStringDecoder._se_v1("").intern(), e);
        }
    }

    /**
     * Returns true only if at least one receiver in pkg resolves the action; a null or empty
     * result and any query exception both return false.
     */
    private static boolean hasReceiver(Context context, String action, String pkg) {
        String tag = XorStringDecoder._se_v1("").intern();
        Intent checkIntent = new Intent(action);
        checkIntent.setPackage(pkg);
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(checkIntent, 576);
            if (receivers == null || receivers.size() <= 0) {
                LogUtil.info(tag,  new StringBuilder(XorStringDecoder._se_v1("").intern()).append(action).append(XorStringDecoder._se_v1("").intern()).append(pkg).toString());
               return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.info(tag, XorStringDecoder._se_v1("").intern());
        }
        return false;
    }
}
