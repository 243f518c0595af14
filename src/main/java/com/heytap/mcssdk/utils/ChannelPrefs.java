/*
 * A process-wide flag for whether the default channel has been created. It is volatile, so a write
 * on one thread is seen by reads on other threads, but it lives only in memory.
 */
package com.heytap.mcssdk.utils;

public class ChannelPrefs {
    private static final ChannelPrefs INSTANCE = new ChannelPrefs();
    private volatile boolean defaultChannelCreated;

    public static ChannelPrefs getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        defaultChannelCreated = created;
    }
}
