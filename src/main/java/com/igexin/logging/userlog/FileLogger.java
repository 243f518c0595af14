package com.igexin.logging.userlog;

/** The core's writer of user-log lines: each line goes to the log service client (LogServiceClient.sendLog). */
public final class FileLogger {
    private static final FileLogger INSTANCE = new FileLogger();

    public static FileLogger getInstance() {
        return INSTANCE;
    }

    public void write(String text) {
        LogServiceClient.getInstance().sendLog(text);
    }

    public void log(String text) {
        write(text);
    }
}
