/*
 * Every getter and setter builds its key by putting the package name before a fixed suffix, so
 * entries for different client packages sit side by side in one file. Writes use apply, which
 * returns at once and saves in the background. The exception is clearNotificationId, which uses
 * commit and reports whether the write succeeded. When a key is absent, getters return defaults:
 * null for strings, 0 for numbers, true for the two switches and the pending-sync flag, and false
 * for the package flag.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Push state kept per client package in the app's SharedPreferences. */
public class PushPackageUtils {
    /**
     * Private mode, so only this app can open the file. Every helper below reads and writes this
     * one file.
     */
    private static final String PREFS = "mz_push_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        // Key example: package a.b gives the key a.b.push_id.
        return prefs(context).getString(packageName + ".push_id", null);
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(packageName + ".push_id", pushId).apply();
    }

    public static int getExpireTime(Context context, String packageName) {
        // Returns 0 when no expiry has been stored. The unit is whatever callers passed to
        // putExpireTime.
        return prefs(context).getInt(packageName + ".push_id_expire_time", 0);
    }

    public static void putExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(packageName + ".push_id_expire_time", expireTime).apply();
    }

    public static int getNotificationId(Context context, String packageName, String key) {
        // The key is the package, then .notification., then the caller's key. For example, package
        // a.b and key 7 give a.b.notification.7. A value of 0 means no id is stored.
        return prefs(context).getInt(packageName + ".notification." + key, 0);
    }

    public static void putNotificationId(Context context, String packageName, String key, int id) {
        prefs(context).edit().putInt(packageName + ".notification." + key, id).apply();
    }

    public static boolean clearNotificationId(Context context, String packageName, String key) {
        // Unlike the other writers, this blocks until the write finishes and returns whether it
        // succeeded.
        return prefs(context).edit().remove(packageName + ".notification." + key).commit();
    }

    /**
     * Joins the two parts with a dot, the same shape as the inline keys above. For example, a.b
     * and flag give a.b.flag.
     */
    private static String key(String packageName, String name) {
        return packageName + "." + name;
    }

    public static boolean getPackageFlag(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "flag"), false);
    }

    public static void setPackageFlag(Context context, String packageName, boolean flag) {
        prefs(context).edit().putBoolean(key(packageName, "flag"), flag).apply();
    }

    public static boolean isNotificationSwitchOn(Context context, String packageName) {
        // Defaults to true, so a switch that was never set reads as on.
        return prefs(context).getBoolean(key(packageName, "notification_switch"), true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "notification_switch"), on).apply();
    }

    public static boolean isMessageSwitchOn(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "message_switch"), true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "message_switch"), on).apply();
    }

    public static String getPackageToken(Context context, String packageName) {
        // app_token and token are separate keys; saving one leaves the other unchanged.
        return prefs(context).getString(key(packageName, "app_token"), null);
    }

    public static void setPackageToken(Context context, String packageName, String token) {
        prefs(context).edit().putString(key(packageName, "app_token"), token).apply();
    }

    public static boolean isTokenSyncPending(Context context, String packageName) {
        // Defaults to true, so a package with no record reads as still needing a token sync.
        return prefs(context).getBoolean(key(packageName, "token_sync_pending"), true);
    }

    public static void setTokenSyncPending(Context context, String packageName, boolean pending) {
        prefs(context).edit().putBoolean(key(packageName, "token_sync_pending"), pending).apply();
    }

    public static String getToken(Context context, String packageName) {
        return prefs(context).getString(key(packageName, "token"), null);
    }

    public static void saveToken(Context context, String packageName, String token) {
        prefs(context).edit().putString(key(packageName, "token"), token).apply();
    }

    public static void setAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(key(packageName, "alias"), alias).apply();
    }

    public static void saveString(Context context, String value, String packageName) {
        // Each package has one slot, so each call replaces the previous value.
        prefs(context).edit().putString(key(packageName, "string"), value).apply();
    }

    public static void saveInt(Context context, int value, String packageName) {
        prefs(context).edit().putInt(key(packageName, "int"), value).apply();
    }

    /** When the package was first installed, in epoch milliseconds; 0 when it is not installed. */
    public static long getPackageTimestamp(Context context, String packageName) {
        try {
            // Unlike the other members, this reads the package manager rather than the preference
            // file.
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
