/*
 * Thin wrappers over android.util.Log, with several names for each level; the context variants use
 * the calling app's package name as the tag. The debug flag is only stored and read through
 * setDebug and isDebug, and the logging methods here log whatever its value.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** Push client logging; the context variants log under the app's package name. */
public final class LogUtil {
    private static boolean debug;

    private LogUtil() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        // Passing t lets Log append its stack trace.
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logWithContext(Context context, String msg) {
        // The tag is the app's package name, so every context variant groups under it in logcat.
        info(context.getPackageName(), msg);
    }

    public static void logToContext(Context context, String msg) {
        logWithContext(context, msg);
    }

    public static void infoWithContext(Context context, String msg) {
        logWithContext(context, msg);
    }

    public static void verboseWithContext(Context context, String msg) {
        verbose(context.getPackageName(), msg);
    }

    public static void errorWithContext(Context context, String msg) {
        e(context.getPackageName(), msg);
    }
}
