/*
 * Thin wrappers over android.util.Log at the error, info and warn levels. Each one puts the same
 * fixed prefix in front of the tag, so all messages from this module share one tag stem.
 */
package com.huawei.updatesdk.util.log;

import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

public class LogUtil {
    public static void logError(String tag, String message) {
        Log.e(XorStringDecoder._se_v1("").intern() + tag, message);
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(XorStringDecoder._se_v1("").intern() + tag, message, t);
    }

    public static void logInfo(String tag, String message) {
        Log.i(XorStringDecoder._se_v1("").intern() + tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(XorStringDecoder._se_v1("").intern() + tag, message);
    }
}
