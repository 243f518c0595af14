/*
 * Gates notification features on the running Android API level; each check compares
 * Build.VERSION.SDK_INT with a fixed version code.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MinSdkChecker {

    public static boolean isSupportNotificationBuild() {
        // JELLY_BEAN is API 16.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSupportNotificationChannel() {
        // API 26, the level where notification channels exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        // API 23, where Notification.Builder accepts an Icon as the small icon.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSupportVideoNotification() {
        // API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Whether the receiving package runs on a system that takes the message as a string extra. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        // True from API 26 onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
