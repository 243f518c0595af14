/*
 * Formats the message with String.format and writes it as a debug log under the given tag.
 */
package com.meizu.cloud.pushsdk.registration.utils;

import com.meizu.cloud.pushinternal.DebugLogger;

public class Logger {
    public static void log(String tag, String format, Object... args) {
        DebugLogger.d(tag, String.format(format, args));
    }
}
