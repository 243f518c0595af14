package com.igexin.sdk;

/** The app's sink for the push client's user log lines. */
public interface IUserLoggerInterface {
    void log(String line);
}
