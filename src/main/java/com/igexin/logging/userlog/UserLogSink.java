package com.igexin.logging.userlog;

import com.igexin.sdk.IUserLoggerInterface;

/** Where the user log relay puts its lines until the app's logger is set. */
public interface UserLogSink {
    void flush();

    void setLogger(IUserLoggerInterface logger);

    void log(String text);

    void bufferLine(String text);
}
