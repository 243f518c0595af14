package com.getui.gtc.base.log;

/** Decides whether a log call goes on, and hands it on. */
public interface ILogController {
    boolean isLoggable(int mode, String tag);

    void log(int mode, String tag, String text, Throwable throwable);
}
