/*
 * Each run fetches a settings map from ServerApi.requestServer, takes an on/off switch and a
 * report interval in seconds from it, and returns with a warning when switched off. Otherwise it
 * builds one record from the formatted current time, the AppConfig site and app IDs, the package
 * name, the version name and code, and the string from buildDeviceId. Each field passes through
 * stripMarker before the fields are joined with separators. The record is sent with code 302 only
 * once intervalMillis has passed since sdkStore.lastAppInfoReportTime. The switch and interval
 * stay in the instance's fields, so server values carry over to later runs.
 */
package com.getui.gtc.task;

import static com.getui.gtc.task.TaskScheduler.stripMarker;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.db.SdkStore;
import com.getui.gtc.db.CacheStore;
import com.getui.gtc.http.ServerApi;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.log.GtcLogger;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * APP相关信息
 */
public final class AppInfoTask implements Task {
    private boolean enabled = true;// 是否可用
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in int, so the product does not overflow
     * before widening to long.
     */
    private long intervalMillis = 12 * 60 * 60 * 1000;// 发送间隔（12小时），单位毫秒

    /**
     * Gathers identifiers by reflection from up to six sources. Each source sits in its own try
     * block, so a missing class, a missing method or a thrown exception skips only that source.
     * Each source that succeeds appends its value followed by builderAppend. methodName and
     * invokeMethod are reused as method names across several sources.
     */
    private static String buildDeviceId() {
        String methodName = XorStringDecoder._se_v1("").intern();
        String invokeMethod = XorStringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        // The builder starts with a fixed prefix and one builderAppend, so the result keeps that
        // prefix even when every source fails.
        sb.append(XorStringDecoder._se_v1("").intern());
        String builderAppend = XorStringDecoder._se_v1("").intern();
        sb.append(builderAppend);
        // 通过 PushManager 反射获取标识
        try {
            int instanceMethod = PushManager.a_4;
            Method methodInvoke = PushManager.class.getDeclaredMethod(invokeMethod);
            methodInvoke.setAccessible(true);
            // invoke(null) only works if the getter named by invokeMethod is static; the object it
            // returns is the receiver for the next call.
            Object instance = methodInvoke.invoke(null);

            Method init = PushManager.class.getDeclaredMethod(methodName, Context.class);
            init.setAccessible(true);
            // The cast makes String.valueOf use its Object overload, so a null result is appended
            // as the text "null" instead of throwing.
            sb.append(XorStringDecoder._se_v1("").intern()
                    .concat(String.valueOf((String) init.invoke(instance, GtcProvider.context()))));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        // 以下依次通过反射从其它类获取标识，类不存在时跳过
        try {
            // Class.forName throws when the named class is not in the app, and the catch below
            // then skips this source with nothing appended.
            Class<?> sdkClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method getInstanceMethod = sdkClass.getDeclaredMethod(invokeMethod);
            getInstanceMethod.setAccessible(true);
            Object sdkInstance = getInstanceMethod.invoke(null);

            Method idMethod = sdkClass.getDeclaredMethod(
                    XorStringDecoder._se_v1("").intern());
            idMethod.setAccessible(true);
            // StringBuilder.append with a null String appends "null", so a null identifier still
            // adds text and a separator.
            sb.append((String) idMethod.invoke(sdkInstance));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method getInstanceMethod = sdkClass.getDeclaredMethod(invokeMethod);
            getInstanceMethod.setAccessible(true);
            Object sdkInstance = getInstanceMethod.invoke(null);

            Method idMethod = sdkClass.getDeclaredMethod(methodName);
            idMethod.setAccessible(true);
            sb.append((String) idMethod.invoke(sdkInstance));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method getInstanceMethod = sdkClass.getDeclaredMethod(invokeMethod);
            getInstanceMethod.setAccessible(true);
            Object sdkInstance = getInstanceMethod.invoke(null);
            Method idMethod = sdkClass.getDeclaredMethod(methodName);
            idMethod.setAccessible(true);
            sb.append((String) idMethod.invoke(sdkInstance));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        try {
            Class<?> sdkClass = Class.forName(XorStringDecoder._se_v1("").intern());
            Method getInstanceMethod = sdkClass.getDeclaredMethod(invokeMethod);
            getInstanceMethod.setAccessible(true);
            Object sdkInstance = getInstanceMethod.invoke(null);
            Method idMethod = sdkClass.getDeclaredMethod(methodName);
            idMethod.setAccessible(true);
            sb.append((String) idMethod.invoke(sdkInstance));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        try {
            // 直接调用静态方法获取标识
            Method staticIdMethod = Class.forName(XorStringDecoder._se_v1("").intern()).getDeclaredMethod(methodName);
            staticIdMethod.setAccessible(true);
            sb.append((String) staticIdMethod.invoke(null));
            sb.append(builderAppend);
        } catch (Throwable ignored) {
        }
        String androidId = sb.toString();

        // When the string ends with builderAppend, the last character is dropped so no separator
        // trails the result.
        if (androidId.endsWith(builderAppend)) {
            // 去除末尾多余的分隔符
            androidId = androidId.substring(0, androidId.length() - 1);
        }
        return androidId;
    }

    @Override
    public final void run() {
        String intervalKey = XorStringDecoder._se_v1("").intern();
        String switchKey = XorStringDecoder._se_v1("").intern();
        // Fallback for version name and code when the package lookup below throws.
        String careKey = "";

        Map<String, String> data = ServerApi.requestServer(null);
        if ((data != null) && data.size() > 0) {
            try {
                if (data.containsKey(switchKey)) {
                    // Boolean.parseBoolean yields true only for "true" in any letter case, so any
                    // other value switches the task off until the server sends "true".
                    enabled = Boolean.parseBoolean(data.get(switchKey));
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }

            try {
                if (data.containsKey(intervalKey)) {
                    // The server value is in seconds; "3600" gives 3,600,000 ms. On a parse
                    // failure the previous interval stays.
                    intervalMillis = Long.parseLong(data.get(intervalKey)) * 1000;
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
        }

        if (!enabled) {
            String message = XorStringDecoder._se_v1("").intern();
            GtcLogger.warnMessage(message);
            return;
        }

        // 发送自采集数据上报
        SimpleDateFormat zone = new SimpleDateFormat(
                XorStringDecoder._se_v1("").intern(), Locale.CHINA);// 时间格式
        String appPackageName = GtcProvider.context().getPackageName();// 应用包名

        String appVersionName = careKey;// 应用版本名
        String appVersionCode = careKey;// 应用版本号
        try {
            // If the lookup throws, both version fields keep careKey. A null versionName becomes
            // "" in stripMarker further down.
            PackageInfo packageInfo = GtcProvider.context()
                    .getPackageManager().getPackageInfo(appPackageName, 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            GtcLogger.warn(e);
        }

        String time = stripMarker(zone.format(new Date()));// 当前时间
        String separator = XorStringDecoder._se_v1("").intern();// 字段分隔符
        String site = stripMarker(AppConfig.siteId);// 站点ID
        String appId = stripMarker(AppConfig.appId);// APPID
        appPackageName = stripMarker(GtcProvider.context().getPackageName());// 应用包名
        appVersionName = stripMarker(appVersionName);// 应用版本号名
        appVersionCode = stripMarker(appVersionCode);// 应用版本号
        String deviceId = stripMarker(buildDeviceId());// 设备ID
        // Field order: time, site, app ID, package, version name, version code, then a different
        // joiner before the device ID.
        report = time + separator + site + separator + appId + separator
                + appPackageName + separator + appVersionName + separator
                + appVersionCode + XorStringDecoder._se_v1("").intern() + deviceId;

        // 消息数据上报
        try {
            long currentTime = System.currentTimeMillis();
            // With the default 43,200,000 ms interval, a run 43,199,999 ms after the last saved
            // report sends nothing, and one at 43,200,000 ms sends.
            if (currentTime - CacheStore.getInstance().sdkStore.lastAppInfoReportTime >= intervalMillis) {
                ServerReporter.sendReport(report, 302);// 上报数据
                SdkStore sdkStore = CacheStore.getInstance().sdkStore;
                // The in-memory time moves forward only if the save succeeds, so after a failed
                // save the next run's check passes again and the record is resent.
                if (sdkStore.save(15, currentTime)) {
                    sdkStore.lastAppInfoReportTime = currentTime;
                }
            }
        } catch (Exception e) {
            String prefix = XorStringDecoder._se_v1("").intern();
            String message = new StringBuilder(prefix).append(e.toString()).toString();
            GtcLogger.errorMessage(message);
        }
    }

    /**
     * Holds the record built on the latest run; each run overwrites it.
     */
    private String report;// 发送数据结构
}
