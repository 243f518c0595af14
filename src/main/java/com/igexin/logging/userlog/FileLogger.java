package com.igexin.logging.userlog;

/** The core's name for the user-log client: its write/log hand the text to LogServiceClient.sendLog. */
public final class FileLogger {
    private FileLogger() {
    }

    public static LogServiceClient getInstance() {
        return LogServiceClient.getInstance();
    }
}
