/*
 * A lazily created singleton holding the socket channel's address list, built from
 * PushConfig.primaryConfig and runningStatus.
 */
package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the socket channel (on Wi-Fi); probe results re-order it and are saved. */
public final class SocketConnection extends XfrListManager implements ConnectionListener {
    private static SocketConnection instance;

    private SocketConnection() {
        super(PushConfig.primaryConfig, PushConfig.runningStatus);
        // ServiceWorker.flush writes through this saver.
        config.saver = this::saveConfig;
    }

    public static synchronized SocketConnection getInstance() {
        if (instance == null) {
            instance = new SocketConnection();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return ConnectDefaults.ChannelMode.PRIMARY;
    }

    @Override
    public ConnectionListener getChannelInfo() {
        return this;
    }

    @Override
    public void onResult(int result, ConnectAddress address) {
        // The result code is not checked: each probed address is put into the list and a save is
        // scheduled.
        putItem(address);
        scheduleSave();
    }
}
