package com.getui.gtc.base.log;

/** Where formatted log text goes. */
public interface ILogDestination {
    void log(int level, String tag, String text);
}
