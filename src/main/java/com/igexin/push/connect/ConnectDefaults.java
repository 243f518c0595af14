package com.igexin.push.connect;

/** Defaults of the address lists; the channel modes are ConnectConfig.ChannelType's. */
public final class ConnectDefaults {
    /** How long a probed address list stays fresh (ms). */
    public static final long TIMEOUT_MS = ConnectConfig.addressValidity;

    private ConnectDefaults() {
    }

    public static final class ChannelMode {
        public static final int PRIMARY = ConnectConfig.ChannelType.socket;
        public static final int SECONDARY = ConnectConfig.ChannelType.polling;
    }
}
