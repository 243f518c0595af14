/*
 * Writes messages to the Android log under the fixed tag mcssdk, at info, debug or error level.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "mcssdk";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
