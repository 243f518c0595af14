package com.igexin.push.connect;

import com.igexin.net.connection.ConnectionManager;

/** Counts read errors of the long connection and asks it to reconnect. */
public final class ConnectStateManager {
    public int readErrors;

    public void onReadError() {
        readErrors++;
        ConnectionManager.dispatchFromCallback(ConnectionManager.getInstance());
    }

    public static final class Holder {
        private static final ConnectStateManager INSTANCE = new ConnectStateManager();

        public static ConnectStateManager getInstance() {
            return INSTANCE;
        }
    }
}
