package com.igexin.push.connect.watch;

/** Watches the long connection; keeps when its state was last reset. */
public final class ConnectionWatcher {
    private static final ConnectionWatcher INSTANCE = new ConnectionWatcher();
    public long lastResetTime;

    public static ConnectionWatcher getInstance() {
        return INSTANCE;
    }
}
