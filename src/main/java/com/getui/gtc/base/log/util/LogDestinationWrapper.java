/*
 * Two wrap overloads, one per stage type; each returns an anonymous implementation that forwards
 * its arguments unchanged and swallows any Throwable, Errors included.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/** Wraps a log stage so that a failure in it never reaches the caller. */
public final class LogDestinationWrapper {
    private LogDestinationWrapper() {
    }

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int level, String tag, String text) {
                try {
                    destination.log(level, tag, text);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    /**
     * Overloads are chosen by static type, so an argument typed as both interfaces is ambiguous
     * and needs a cast.
     */
    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String message, Throwable t) {
                try {
                    formatter.log(priority, tag, message, t);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
