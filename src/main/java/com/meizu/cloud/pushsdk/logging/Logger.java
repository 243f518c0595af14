/*
 * Declares logging to a folder with a debug switch, flushing, and messages at debug, info, warn
 * and error levels.
 */
package com.meizu.cloud.pushsdk.logging;

public interface Logger {
    void setLogDir(String logDir);

    void setDebugEnabled(boolean enabled);

    boolean isDebugEnabled();

    void flush(boolean immediate);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void logError(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}
