package com.igexin.push.util;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import com.igexin.push.core.PushConfig;

/** Device facts that the push client's networking reads. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** True when the app may not set exact alarms, so the scheduler wakes by its own timing alone. */
    public static boolean isLimited() {
        Context context = PushConfig.appContext;
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return am == null || !am.canScheduleExactAlarms();
    }

    public static boolean isRestricted() {
        return isLimited();
    }

    public static String getDeviceToken() {
        return PushConfig.deviceToken;
    }

    /** The hardware serial (read before Android 8, where it is still given out). */
    @SuppressWarnings("deprecation")
    public static String getDeviceCode() {
        return Build.SERIAL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return PushConfig.deviceId;
    }

    /** The app's package and version as the device report carries it. */
    public static String getContextInfo(Context context) {
        try {
            return context.getPackageName() + "/"
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    public static String getExtraInfo() {
        return Build.MANUFACTURER + "/" + Build.BRAND;
    }
}
