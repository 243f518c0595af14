/*
 * Static checks that the push code runs against the host app and device: whether the manifest
 * declares its components, network and screen state, quiet hours, expiry, and rule lists from
 * Config. Each rule list is split on a delimiter and matched against installed packages,
 * reflective class probes, string prefixes, keywords, or the device brand, SDK level and model.
 * Most methods read Config fields or PushConfig.appContext, so that context must be set before
 * they run, and two of them write PushConfig.wifiState and screenState. Most failures are caught
 * and turned into a fixed boolean, whose value differs per method. hasCyclicDependency builds a
 * graph of DependencyNode entries from JSON and prunes it through releaseEntry, so any node left
 * over marks a cycle.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.LogServiceClient;
import com.igexin.push.config.Config;
import com.igexin.push.core.JobManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushEnvChecker {

    private static final String TAG = "";

    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";

    /**
     * Null until the first isDebuggable call, then 1 for a debuggable app or -1 otherwise. The
     * flags of the first context passed in are kept for the life of the class, and later contexts
     * are not consulted.
     */
    private static Integer debuggableCache = null;

    // Helper: resolve actual service class name from intent action
    private static String resolveServiceName(Context ctx, String action) {
        // The intent is an action plus this app's own package. The method returns the class name
        // of the first matching service whose name is non-empty. It returns null if nothing
        // matches or the query throws.
        Intent resolveIntent = new Intent();
        resolveIntent.setAction(action);
        resolveIntent.setPackage(ctx.getPackageName());

        try {
            PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> candidates = pm.queryIntentServices(resolveIntent, 0);
            for (ResolveInfo ri : candidates) {
                if (ri.serviceInfo != null && !TextUtils.isEmpty(ri.serviceInfo.name)) {
                    return ri.serviceInfo.name;
                }
            }
        } catch (Throwable ignore) {}
        return null;
    }

    // Removes a node and recursively releases the nodes whose reference count drops to zero
    private static void releaseEntry(Map<String, DependencyNode> nodes, String id) {
        // The id must be present in nodes, or current is null and the dereference below throws.
        // The node is removed before its dependencies are walked, so a walk that cycles back finds
        // null and stops instead of recursing forever.
        DependencyNode current = nodes.get(id);
        nodes.remove(id);

        List<String> deps = current.dependencies;
        // Each listed dependency loses one reference, and one whose count hits zero is released in
        // turn. Example: with A->B->C and A as root, releasing A drops B from 1 to 0, which
        // releases B and drops C from 1 to 0. Nodes inside a cycle keep a count above zero and
        // stay in the map.
        for (String depId : deps) {
            DependencyNode dependent = nodes.get(depId);
            if (dependent != null) {
                int refCount = --dependent.refCount;
                if (refCount == 0) {
                    releaseEntry(nodes, depId);
                }
            }
        }
    }

    /**
     * Returns true only when both lists hold real entries, no listed package is installed, and
     * every class probe returns null without throwing. The marker value in either list, any
     * installed package, any non-null or throwing probe, or any other throwable yields false. A
     * null list makes split throw, which is caught and also gives false.
     */
    public static boolean isEnvironmentUnsafe() {
        final String DELIM = XorStringDecoder._se_v1("").intern();
        final String EMPTY_MARKER = XorStringDecoder._se_v1("").intern();

        try {
            // Step 1: Check package-based environment restrictions
            if (EMPTY_MARKER.equals(Config.packageCheckList)) {
                return false;
            }
            // split takes a regular expression, so DELIM is read as a regex, not as literal text.
            String[] pkgList = Config.packageCheckList.split(DELIM);
            for (String each : pkgList) {
                if (isPackageInstalled(each)) {
                    return false;
                }
            }

            // Step 2: Check reflection-based environment restrictions
            if (EMPTY_MARKER.equals(Config.classCheckList)) {
                return false;
            }
            String[] clzList = Config.classCheckList.split(DELIM);
            // The class and its one-String method are looked up once. They are then called once
            // per list entry through invokeReturnsNonNull, with the class object passed as the
            // receiver.
            Class<?> checkerClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method m = checkerClass.getMethod(XorStringDecoder._se_v1("").intern(), String.class);
            m.setAccessible(true);

            for (String each : clzList) {
                if (invokeReturnsNonNull(checkerClass, m, each)) {
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The quiet window starts at silentStartHour and lasts silentDuration hours, in the default
     * time zone. It may wrap past midnight. A duration of 0 means there are no quiet hours at all.
     */
    public static boolean isInQuietHours(long y) {
        if (Config.silentDuration == 0) {
            return false;
        }

        Date d = new Date(y);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);

        int nowHour  = cal.get(Calendar.HOUR_OF_DAY);
        int endHour = Config.silentStartHour + Config.silentDuration;

        // Example: start 22 and duration 8 give end 30, which becomes 6. The start is then greater
        // than the end, so hours 0 to 5 and 22 to 23 are quiet. Only one day is subtracted, so the
        // wrap assumes the end is below 48.
        if (endHour >= 24) {
            endHour -= 24;
        }

        // Example: start 9 and duration 3 give end 12, so hours 9, 10 and 11 are quiet. When start
        // equals end, as with a 24-hour duration, neither branch runs and the result is false.
        if (Config.silentStartHour < endHour) {
            if (nowHour >= Config.silentStartHour && nowHour < endHour) {
                return true;
            }
        }
        else if (Config.silentStartHour > endHour) {
            if (nowHour >= 0 && nowHour < endHour) {
                return true;
            }
            else if (nowHour >= Config.silentStartHour && nowHour < 24) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDebuggable(Context context) {
        if (debuggableCache == null) {
            // FLAG_DEBUGGABLE is set from android:debuggable in the manifest. The cache stores a
            // sign rather than a Boolean so that null can mean "not yet computed".
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0 ? -1 : 1;
        }
        return debuggableCache > 0;
    }

    /**
     * Returns true only when the activity resolves in this app's manifest and its theme is exactly
     * the platform Theme_Translucent_NoTitleBar. A null context, an activity that does not
     * resolve, any other theme, or any throwable logs a message and returns false.
     */
    public static boolean isActivityRegistered(Context mContext, Class<?> activity) {
        try {
            if (mContext == null) {
                Log.e(TAG, XorStringDecoder._se_v1("").intern());
                return false;
            } else {
                PackageManager pm = mContext.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(new Intent(mContext, activity), 0);

                if (list != null && list.size() > 0) {
                    ActivityInfo info = pm.getActivityInfo(new ComponentName(mContext.getPackageName(), activity.getName()), PackageManager.GET_META_DATA);

                    // The theme is compared by resource id with one platform style. An app-defined
                    // theme, even one that inherits from that style, therefore fails.
                    switch (info.theme) {
                        case android.R.style.Theme_Translucent_NoTitleBar:
                            break;
                        default:
                            Log.e(TAG, activity.getName() + XorStringDecoder._se_v1("").intern());
                            return false;
                    }
                } else {
                    Log.e(TAG, new StringBuilder(XorStringDecoder._se_v1("").intern()).append(activity.getName()).append(XorStringDecoder._se_v1("").intern()).toString());
                    return false;
                }
            }
        } catch (Throwable e) {
            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
            return false;
        }
        return true;
    }

    public static boolean isServiceResolvable(Intent intent, Context context) {
        if (context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // An empty or null result list, a null context, or a throwable from the query all give
            // false. Only a non-empty list gives true.
            List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);

            return (list != null && list.size() > 0);
        } catch (Throwable throwable) {
            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + throwable.toString());
        }

        return false;
    }

    /**
     * Called with the class object as the receiver, which a static method ignores. Any exception
     * counts as non-null, so a probe that fails makes isEnvironmentUnsafe return false.
     */
    private static boolean invokeReturnsNonNull(Class<?> clz, Method m, String pkg) {
        try {
            Object result = m.invoke(clz, pkg);
            return result != null;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A package counts as installed only if it has a launch intent. A package with no launcher
     * activity is reported as absent, unlike isPackageInstalled, which asks for package info. Any
     * exception, including an unset PushConfig.appContext, gives false.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            Intent resolveIntent = PushConfig.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                return true;
            }
        } catch (Exception e) {
            // Exception when fetching package
        }

        return false;
    }

    // Checks that the given service (or the default push service) is declared and can be loaded
    private static <T extends Service> boolean verifyServiceComponent(String TAG_verify, Context mContext, Class<T> service) {

        // There are three cases. A null service means the class named by
        // JobManager.serviceClassName must resolve; a service with that same name is checked the
        // same way but logs its own message; any other service must resolve under its own name. If
        // none fails, Class.forName confirms that the given class loads. A missing class or any
        // other throwable is logged and gives false.
        try {
            if (service == null && !isServiceResolvable(new Intent(mContext, Class.forName(JobManager.serviceClassName)), mContext)) {
                Log.e(TAG_verify, XorStringDecoder._se_v1("").intern());
                return false;
            } else if (service != null && JobManager.serviceClassName.equals(service.getName()) && !isServiceResolvable(new Intent(mContext, service), mContext)) {
                Log.e(TAG_verify, XorStringDecoder._se_v1("").intern());
                return false;
            } else if (service != null && !isServiceResolvable(new Intent(mContext, service), mContext)) {
                Log.e(TAG_verify, new StringBuilder(XorStringDecoder._se_v1("").intern()).append(service.getName()).append(XorStringDecoder._se_v1("").intern()).toString());
                return false;
            } else {
                if (service != null) {
                    Class.forName(service.getName());
                }
                return true;
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
        }

        return false;
    }

    /**
     * Returns true when some entries in the JSON array cannot be reached from a root, which
     * happens when they sit on, or only hang off, a cycle of references. Returns false when every
     * node can be released, and also on any parse or cast error, since the catch below swallows
     * it.
     */
    public static boolean hasCyclicDependency(JSONObject paramJSONObject) {
        final String DEP_TOKEN = XorStringDecoder._se_v1("").intern();
        final String ENTITY_TOKEN = XorStringDecoder._se_v1("").intern();
        final String VISIT_TOKEN = XorStringDecoder._se_v1("").intern();
        final String SOURCE_TOKEN = XorStringDecoder._se_v1("").intern();
        final String REAL_TOKEN = XorStringDecoder._se_v1("").intern();
        final String LINK_TOKEN = XorStringDecoder._se_v1("").intern();
        final String PARENT_TOKEN = XorStringDecoder._se_v1("").intern();
        final String VALUE_TOKEN = XorStringDecoder._se_v1("").intern();
        final String KEYS_TOKEN = XorStringDecoder._se_v1("").intern();
        final String TYPE_TOKEN = XorStringDecoder._se_v1("").intern();
        final String ID_TOKEN = XorStringDecoder._se_v1("").intern();

        try {
            // Phase 1: Parse JSON to extract variables with dependencies between them
            Map<String, DependencyNode> nodes = new HashMap<>();
            JSONArray arr = paramJSONObject.getJSONArray(KEYS_TOKEN);

            // Each element is cast to JSONObject, so a non-object element throws
            // ClassCastException and the method returns false. Entries with no id or no type are
            // skipped and never become nodes.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject e = (JSONObject)arr.get(i);
                DependencyNode node = new DependencyNode();
                String id;
                if (e.has(ID_TOKEN)) {
                    if (nodes.containsKey(node.id)) {
                        return true;
                    } else {
                        id = e.getString(ID_TOKEN);
                        node.id = id;
                    }
                } else {
                    continue;
                }

                List<String> deps = new ArrayList<>();
                String type;

                // Type is used to decide which keys might contain dependencies
                if (e.has(TYPE_TOKEN)) {
                    type = e.getString(TYPE_TOKEN);
                } else {
                    continue;
                }

                // The type string decides which keys name dependencies. Each recognised type reads
                // its own keys, usually plus ENTITY_TOKEN. A type that matches none of the listed
                // strings still gets ENTITY_TOKEN, but the one type excluded by the final negated
                // check gets an empty list.
                if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(DEP_TOKEN)) {
                        JSONArray dependencies = e.getJSONArray(DEP_TOKEN);
                        for (int j = 0; j < dependencies.length(); j++) {
                            if (((JSONObject) dependencies.get(j)).has(ENTITY_TOKEN)) {
                                deps.add(((JSONObject) dependencies.get(j)).getString(ENTITY_TOKEN));
                            }
                        }
                    }
                    if (e.has(ENTITY_TOKEN)) {
                        String visit = e.getString(ENTITY_TOKEN);
                        deps.add(visit);
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(REAL_TOKEN)) {
                        deps.add(e.getString(REAL_TOKEN));
                    }
                    if (e.has(ENTITY_TOKEN)) {
                        String visit = e.getString(ENTITY_TOKEN);
                        deps.add(visit);
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(PARENT_TOKEN)) {
                        deps.add(e.getString(PARENT_TOKEN));
                    }
                    if (e.has(VISIT_TOKEN)) {
                        String visit = e.getString(VISIT_TOKEN);
                        deps.add(visit);
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(SOURCE_TOKEN)) {
                        deps.add(e.getString(SOURCE_TOKEN));
                    }
                    if (e.has(VALUE_TOKEN)) {
                        deps.add(e.getString(VALUE_TOKEN));
                    }
                    if (e.has(ENTITY_TOKEN)) {
                        String visit = e.getString(ENTITY_TOKEN);
                        deps.add(visit);
                    }
                } else if (XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(LINK_TOKEN)) {
                        deps.add(e.getString(LINK_TOKEN));
                    }
                    if (e.has(ENTITY_TOKEN)) {
                        String visit = e.getString(ENTITY_TOKEN);
                        deps.add(visit);
                    }
                } else if (!XorStringDecoder._se_v1("").intern().equals(type)) {
                    if (e.has(ENTITY_TOKEN)) {
                        String visit = e.getString(ENTITY_TOKEN);
                        deps.add(visit);
                    }
                }

                // Dependency ids that name no node are kept in the list. Later lookups return null
                // for them, so they add no reference and release nothing.
                node.dependencies = deps;
                nodes.put(node.id, node);
            }

            // Phase 2: Release all variables to verify there is a path that reach them all
            List<DependencyNode> heap = new ArrayList<>(nodes.values());

            // Count references; referenced nodes are not roots
            for (Map.Entry<String, DependencyNode> entry : nodes.entrySet()) {
                // Each reference adds one to the target's count, duplicates included. A node
                // listing B twice adds 2, and releaseEntry walks the same list and takes 2 away. A
                // node that lists itself is never a root and is left over.
                List<String> deps = entry.getValue().dependencies;
                if (deps != null) {
                    for (String dep : deps) {
                        DependencyNode heapDep = nodes.get(dep);
                        if (heapDep != null) {
                            heapDep.refCount += 1;
                            if (heap.contains(heapDep)) {
                                heap.remove(heapDep);
                            }
                        }
                    }
                }
            }

            // Starting from roots, release dependencies recursively
            for (DependencyNode entity : heap) {
                releaseEntry(nodes, entity.id);
            }

            if (nodes.size() > 0) {
                DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern());
                return true;
            }

            return false;
        } catch (Throwable e) {
            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
        }

        return false;
    }

    /**
     * The mode chooses how the two flags combine. One mode returns empty, two modes require both,
     * one accepts either, and one returns blank. An empty or unrecognised mode gives false.
     */
    private static boolean evaluateFlagRule(boolean empty, boolean blank, String mode) {
        if (TextUtils.isEmpty(mode)) {
            return false;
        }

        if (mode.equals(XorStringDecoder._se_v1("").intern())) {
            return empty;
        } else if (mode.equals(XorStringDecoder._se_v1("").intern())
                || mode.equals(XorStringDecoder._se_v1("").intern())) {
            return empty && blank;
        } else if (mode.equals(XorStringDecoder._se_v1("").intern())) {
            return empty || blank;
        } else if (mode.equals(XorStringDecoder._se_v1("").intern())) {
            return blank;
        }

        return false;
    }

    public static boolean isExpired() {
        // A strict comparison, so the exact expiry millisecond is still treated as not expired.
        return System.currentTimeMillis() > Config.expireTime;
    }

    // Queries the notification manager reflectively; assumes enabled when the query fails
    public static boolean isNotificationEnabled(Context context) {
        // The method is looked up with no arguments and its result unboxed. A null result throws
        // on unboxing, and that, like any lookup or invoke failure, lands in the catch and reports
        // notifications as enabled.
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(XorStringDecoder._se_v1("").intern());
            Method m = NotificationManager.class.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            return (Boolean) m.invoke(mManager);
        } catch (Throwable ex) {
            return true;
        }
    }

    public static boolean canResolveActivity(Intent intent, Context context) {
        // Returns true only when at least one activity matches. Null arguments, an empty result or
        // a thrown error give false.
        if (intent == null || context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
    *   检查字符串是否以白名单中的某个前缀开头
    *
    *   前缀以字符串形式给出
    *   以分隔符分开
    */
    public static boolean matchesWhitelistPrefix(String paramString1) {
        // A null or empty list, the marker value, a null argument or any throwable gives false. An
        // empty entry, as produced by a leading delimiter, matches every string, because
        // startsWith("") is true.
        final String DELIM = XorStringDecoder._se_v1("").intern();

        try {
            if (!TextUtils.isEmpty(Config.prefixList) && !XorStringDecoder._se_v1("").intern().equals(Config.prefixList)) {
                // 解析白名单键值
                String[] tmp = Config.prefixList.split(DELIM);

                // 解析后确认有数据
                List<String> list = Arrays.asList(tmp);
                // This is reachable when every piece of the split is empty. Java's split drops
                // trailing empty strings, so a list made only of delimiters yields an empty array.
                if (list.isEmpty()) return false;

                for (String items : list){
                    if (paramString1.startsWith(items)) return true;
                }
            }
        } catch (Throwable Exception) {
        }

        return false;
    }


    /**
     * Returns silently for non-debuggable apps. For debuggable ones it throws GetuiPushException
     * at the first failed check, in this order: the native library file, meta-data, PushService,
     * GActivity, PushActivity, PushReceiver, the required permissions, then PushService and
     * GTIntentService as found by ServiceHelper.
     */
    public static void checkManifestConfig(Context context) throws GetuiPushException {
        if (context == null) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // Switching to the application context makes every package query and the isDebuggable
        // cache use the app itself, not whatever component was passed in.
        context = context.getApplicationContext();

        // Only checked for debuggable builds
        if (!isDebuggable(context)) {
            return;
        }

        // This is the same file lookup as hasNativeLibrary. A missing file is reported through
        // LogServiceClient before the exception is thrown.
        File file = new File(context.getApplicationInfo().nativeLibraryDir, XorStringDecoder._se_v1("").intern());

        int i = 0;
        if (!file.exists()) {
            StringBuilder builder = new StringBuilder(XorStringDecoder._se_v1("").intern());
            builder.append(file.getAbsolutePath());
            builder.append(XorStringDecoder._se_v1("").intern());
            String str = builder.toString();

            LogServiceClient.getInstance().sendLog(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(TAG).append(XorStringDecoder._se_v1("").intern()).append(str).toString());
            i = 0;
        } else {
            i = 1;
        }

        if (i == 0) {
           throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // meta-data
        try {
            ApplicationInfo paramMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((paramMetaData == null) || (paramMetaData.metaData == null)) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }

            // Either of the two meta-data keys is enough. The check fails only when both are empty
            // or absent.
            if ((TextUtils.isEmpty(paramMetaData.metaData.getString(XorStringDecoder._se_v1("").intern())))
                    && (TextUtils.isEmpty(paramMetaData.metaData.getString(XorStringDecoder._se_v1("").intern())))) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // service
        List<ResolveInfo> mIntentServices = context.getPackageManager().queryIntentServices(new Intent(context, PushService.class), 0);

        if ((mIntentServices == null) || (mIntentServices.size() == 0)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // Only the first resolved entry is checked. A null serviceInfo skips the process-name
        // test. The same suffix tmp is required of the service and both activities.
        ServiceInfo service = mIntentServices.get(0).serviceInfo;
        String tmp = XorStringDecoder._se_v1("").intern();
        if (service != null && !service.processName.endsWith(tmp)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // activity
        List<ResolveInfo> mIntentActivities = context.getPackageManager().queryIntentActivities(new Intent(context, GActivity.class), 0);

        if ((mIntentActivities == null) || (mIntentActivities.size() == 0)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }
        ActivityInfo info = mIntentActivities.get(0).activityInfo;
        // GActivity must run in the suffixed process, use exactly the translucent no-title
        // platform theme, and be exported. PushActivity below is checked for the first two only.
        if (info != null) {
            if (!info.processName.endsWith(tmp)) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
            if (info.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
            if (!info.exported) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
        }

        // push activity
        List<ResolveInfo> mBroadcastReceivers = context.getPackageManager().queryIntentActivities(new Intent(context, PushActivity.class), 0);

        if ((mBroadcastReceivers == null) || (mBroadcastReceivers.size() == 0)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        ActivityInfo activity = mBroadcastReceivers.get(0).activityInfo;
        if (activity != null) {
            if (!activity.processName.endsWith(tmp)) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
            if (activity.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
            }
        }


        // broadcast
        List<ResolveInfo> mActivities = context.getPackageManager().queryBroadcastReceivers(new Intent(context, PushReceiver.class), 0);

        // A receiver only has to be declared, with no attributes checked.
        if ((mActivities == null) || (mActivities.size() == 0)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // permission
        try {
            PackageInfo mPkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            if (mPkgInfo != null) {
                // Six permissions must all be requested, and the first missing one throws. A null
                // or empty permission array fails before any individual check.
                if ((mPkgInfo.requestedPermissions == null) || (mPkgInfo.requestedPermissions.length == 0)) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }

                List<String> permissionList = Arrays.asList(mPkgInfo.requestedPermissions);

                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
                if (!permissionList.contains(XorStringDecoder._se_v1("").intern())) {
                    throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // The first element of ServiceHelper's result is cast to ServiceInfo. The push service
        // must also be exported, run in the suffixed process, and declare no permission attribute.
        ServiceInfo paramServiceInfo = (ServiceInfo) ServiceHelper.findServiceFor(context, PushService.class).first;
        if (paramServiceInfo == null) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }
        if (!paramServiceInfo.processName.endsWith(tmp)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        if (!paramServiceInfo.exported) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        if (!TextUtils.isEmpty(paramServiceInfo.permission)) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }

        // GTIntentService only has to be found, with no further attributes checked.
        paramServiceInfo = (ServiceInfo) ServiceHelper.findServiceFor(context, GTIntentService.class).first;
        if (paramServiceInfo == null) {
            throw new GetuiPushException(XorStringDecoder._se_v1("").intern());
        }
    }

    public static boolean isWifiConnected() {
        // Only the active network is considered. There is no catch here, so a failure such as an
        // unset appContext reaches the caller.
        NetworkInfo info = ((ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern())).getActiveNetworkInfo();

        return ((info != null) && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
    *   检查内容是否包含黑名单关键字
    *
    *   关键字以分隔符进行分割
    */
    public static boolean matchesBlacklistKeyword(String content) {
        // A null or empty content or list, the marker value, or any throwable gives false.
        // Matching is a plain substring test, so an empty keyword entry matches any non-empty
        // content.
        final String DELIM = XorStringDecoder._se_v1("").intern();

        try {
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(Config.keywordList) && !XorStringDecoder._se_v1("").intern().equals(Config.keywordList)) {
                // 解析黑名单键值
                List<String> designatedPackages = new ArrayList<>();
                String[] tmp = Config.keywordList.split(DELIM);
                designatedPackages.addAll(Arrays.asList(tmp));

                // 解析后确认有数据
                if (designatedPackages.isEmpty()) return false;

                for (String blackword : designatedPackages) {
                    if (content.contains(blackword)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // nothing to do, return false instead
        }

        return false;
    }

    public static void updateNetworkState() {
        ConnectivityManager mConMgr = (ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern());

        NetworkInfo.State wifi;
        // CONNECTING counts as Wi-Fi on, so wifiState becomes 1 before the link is fully up. There
        // are no null checks or catch here, so any failure reaches the caller.
        if ((((wifi = mConMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()) == NetworkInfo.State.CONNECTED)) || (wifi == NetworkInfo.State.CONNECTING)) {
            PushConfig.wifiState = 1;
        } else {
            PushConfig.wifiState = 0;
        }
    }

    private static boolean hasAppMetaData(Context context) {
        try {
            ApplicationInfo paramMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((paramMetaData != null) && (paramMetaData.metaData != null)) {
                // Only one meta-data key is tested here. Any lookup failure gives false.
                return !TextUtils.isEmpty(paramMetaData.metaData.getString(XorStringDecoder._se_v1("").intern()));
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    //手机品牌、Android版本、手机Model
    public static boolean matchesDeviceRule(String mode) {
        // Each rule has four fields: brand, minimum SDK, a model list or the special model value,
        // and a pair of flags. The first rule whose brand (compared case-insensitively), minimum
        // SDK, flag count and model all match decides through evaluateFlagRule. An empty list, the
        // marker value, or no matching rule gives true, while a parse error such as a non-numeric
        // SDK gives false.
        final String DELIM = XorStringDecoder._se_v1("").intern();

        try {
            if (!TextUtils.isEmpty(Config.deviceRules) && !XorStringDecoder._se_v1("").intern().equalsIgnoreCase(Config.deviceRules)) {
                String[] saveSetting = Config.deviceRules.split(XorStringDecoder._se_v1("").intern());

                if (saveSetting.length > 0) {
                    String localPhoneBrand = Build.BRAND;
                    int androidVersion = Build.VERSION.SDK_INT;
                    String localPhoneModel = DeviceInfo.getDeviceModel().toLowerCase();

                    for (int i = 0; i < saveSetting.length; i++) {
                        String[] tmp = saveSetting[i].split(XorStringDecoder._se_v1("").intern());
                        if (tmp.length == 4) {
                            String brand = tmp[0];
                            int minVersion = Integer.parseInt(tmp[1]);
                            String model = tmp[2];
                            String[] valueArray = tmp[3].split(DELIM);

                            // A rule that does not match is skipped, and later rules are still
                            // tried.
                            if (!(localPhoneBrand.equalsIgnoreCase(brand) && androidVersion >= minVersion && valueArray.length == 2)) {
                                continue;
                            }

                            // Boolean.parseBoolean returns true only for "true" in any letter
                            // case. Anything else, typos included, reads as false.
                            boolean empty = Boolean.parseBoolean(valueArray[0]);
                            boolean blank = Boolean.parseBoolean(valueArray[1]);

                            // The special model value matches any model of the matched brand and
                            // SDK.
                            if ((XorStringDecoder._se_v1("").intern().equals(model))) {
                                return evaluateFlagRule(empty, blank, mode);
                            }

                            // Match a list of device models
                            String[] models = model.split(DELIM);

                            if (models.length > 0) {
                                for (String item : models) {
                                    // A model matches when the lowercased rule item is a substring
                                    // of the lowercased device model. Example: the item "Note"
                                    // matches the model "Redmi Note 9". An empty item matches
                                    // every model.
                                    if ((localPhoneModel.contains(item.toLowerCase()))) {
                                        return evaluateFlagRule(empty, blank, mode);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void updateScreenState() {
        // Stores 1 for screen on and 0 for screen off. As with updateNetworkState, failures are
        // not caught here.
        PushConfig.screenState = ((PowerManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
    }

    private static boolean hasNativeLibrary(Context context) {
        // Looks for a named file in the app's native library directory. A missing file is logged
        // through LogServiceClient and gives false, where checkManifestConfig throws instead.
        File file = new File(context.getApplicationInfo().nativeLibraryDir, XorStringDecoder._se_v1("").intern());

        if (!file.exists()) {
            StringBuilder builder = new StringBuilder(XorStringDecoder._se_v1("").intern());
            builder.append(file.getAbsolutePath());
            builder.append(XorStringDecoder._se_v1("").intern());
            String str = builder.toString();

            LogServiceClient.getInstance().sendLog(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(TAG).append(XorStringDecoder._se_v1("").intern()).append(str).toString());
            return false;
        } else {
            return true;
        }
    }

    // Returns whether a package with the given name is installed
    private static boolean isPackageInstalled(String pkg) {
        // Any exception counts as not installed, NameNotFoundException included.
        // isEnvironmentUnsafe depends on this.
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when the active network is in the CONNECTED state. The log line labels it
     * as mobile, Wi-Fi or other. A missing ConnectivityManager, no active network or any throwable
     * gives false.
     */
    public static boolean isNetworkConnected() {
        try {
            // get connection manager
            ConnectivityManager manager = (ConnectivityManager) PushConfig.appContext.getSystemService(XorStringDecoder._se_v1("").intern());

            if (manager == null) {
                DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern());
                return false;
            }

            // get active network info
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + networkInfo);

            // check network is available
            if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                DebugLog.logMessage(TAG + (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? XorStringDecoder._se_v1("").intern() : (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern())) + XorStringDecoder._se_v1("").intern());

                return true;
            }

            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern());
            return false;
        } catch (Throwable e) {
            DebugLog.logMessage(TAG + XorStringDecoder._se_v1("").intern() + e.toString());
        }

        return false;
    }

    public static boolean isPastCutoff() {
        // An inclusive comparison against a fixed millisecond constant, unlike the strict one in
        // isExpired.
        return System.currentTimeMillis() >= 1182566108138L;
    }

    /**
    *   判定系统版本与品牌是否处于黑名单内
    *
    *   品牌、系统版本内有分隔，没有黑名单数据返回false
    */
    public static boolean matchesBrandVersionRange() {
        // Each entry must contain FLAG and the range separator. The brand is the text before the
        // first FLAG, and the range is the text starting one character after it. The range must
        // split into exactly two integers, checked inclusively; for example, minimum 21 and
        // maximum 28 match SDK levels 21 to 28 for that brand.
        final String FLAG  = XorStringDecoder._se_v1("").intern();
        final String DELIM  = XorStringDecoder._se_v1("").intern();

        String brand = "";
        String tmp = Config.brandVersionRanges;

        // A null or empty list gives false before any parsing.
        if(TextUtils.isEmpty(tmp)) return false;

        try {
            // 拆分键值，并逐个判断
            List<String> items = Arrays.asList(tmp.split(DELIM));
            for (String item : items){
                if (item.contains(FLAG) && item.contains(XorStringDecoder._se_v1("").intern())){
                    // 判断品牌
                    brand = item.substring(0, item.indexOf(FLAG));

                    // 判断系统版本区间
                    String versionRange = item.substring(item.indexOf(FLAG) + 1);
                    // An unparsable number throws into the catch and ends the loop. Later entries
                    // that would have matched are then never checked, and the result is false.
                    List<String> versions = Arrays.asList(versionRange.split(XorStringDecoder._se_v1("").intern()));

                    if(versions.size() == 2){
                        int minVersion = Integer.parseInt(versions.get(0));
                        int maxVersion = Integer.parseInt(versions.get(1));

                        if(Build.BRAND.equalsIgnoreCase(brand)
                                && Build.VERSION.SDK_INT >= minVersion
                                && Build.VERSION.SDK_INT <= maxVersion){
                            return true;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            // nothing to do, return false
        }

        return false;
    }
}
