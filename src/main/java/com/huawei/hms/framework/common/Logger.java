/*
 * Thin wrapper over android.util.Log with optional printf-style formatting that falls back instead
 * of throwing on a bad pattern.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

public class Logger {
    private static String format(String msg, Object... args) {
        // A null message becomes "null", and with no arguments the message is not formatted, so a
        // literal "%" prints as is.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            // Locale.ROOT keeps numbers in the same form whatever the device locale is.
            return String.format(Locale.ROOT, msg, args);
        } catch (RuntimeException e) {
            // On a bad pattern, such as "a %d" with "x", the arguments are appended instead,
            // giving "a %d x".
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Throwable e) {
        // This overload wins over the varargs one when the third argument is a Throwable, so the
        // stack trace is logged.
        Log.w(tag, msg, e);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
