package com.igexin.push.util;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.igexin.push.core.PushConfig;

import java.util.Locale;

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

    /** The SIM's operator code (the first digits of its IMSI); empty without a SIM. */
    public static String getImsi() {
        Context context = PushConfig.appContext;
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The device's region (its locale's country). */
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** Reads the SIM operator and region into PushConfig for the client report. */
    public static void refresh() {
        PushConfig.imsi = getImsi();
        PushConfig.region = getRegion();
    }
}
