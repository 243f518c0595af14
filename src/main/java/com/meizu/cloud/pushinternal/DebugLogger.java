/*
 * Passes each tagged message on to the shared LogManager, at debug, info or error level.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.logging.LogManager;

public class DebugLogger {

    public static void d(String tag, String message) {
        LogManager.getInstance().debug(tag, message);
    }

    public static void i(String tag, String message) {
        LogManager.getInstance().info(tag, message);
    }

    /**
     * Without a throwable, error lines go to logError rather than to error.
     */
    public static void e(String tag, String message) {
        LogManager.getInstance().logError(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogManager.getInstance().error(tag, message, throwable);
    }
}
