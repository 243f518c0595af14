package com.igexin.push.connect;

/** Settings of the address-list probing. */
public final class ConnectConfig {
    /** How long a probed address stays valid (ms). */
    public static long addressValidity = 2L * 60 * 60 * 1000;
    /** How often the heartbeat re-checks the list (ms). */
    public static long checkInterval = 30L * 60 * 1000;

    private ConnectConfig() {
    }

    /** Results of a test connect. */
    public static final class ConnectResult {
        public static final int success = 1;
        public static final int failure = 2;
    }

    public static final class ChannelType {
        public static final int socket = 1;
        public static final int polling = 2;
    }
}
