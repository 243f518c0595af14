package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Push state kept per client package in the app's SharedPreferences. */
public class PushPackageUtils {
    private static final String PREFS = "mz_push_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context).getString(packageName + ".push_id", null);
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(packageName + ".push_id", pushId).apply();
    }

    public static int getExpireTime(Context context, String packageName) {
        return prefs(context).getInt(packageName + ".push_id_expire_time", 0);
    }

    public static void putExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(packageName + ".push_id_expire_time", expireTime).apply();
    }

    public static int getNotificationId(Context context, String packageName, String key) {
        return prefs(context).getInt(packageName + ".notification." + key, 0);
    }

    public static boolean clearNotificationId(Context context, String packageName, String key) {
        return prefs(context).edit().remove(packageName + ".notification." + key).commit();
    }
}
