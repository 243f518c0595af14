package com.getui.gtc.base.log;

/** Turns a log call into text for a destination. */
public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable t);
}
