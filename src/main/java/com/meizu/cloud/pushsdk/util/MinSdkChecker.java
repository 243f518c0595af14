package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {

    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSupportVideoNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
