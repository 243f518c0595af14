/*
 * Sends the stats messages to Android's Log under one fixed tag at info, warning or error level.
 * logException logs at error level with an empty message.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "MiPushStats";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "", t);
    }
}
