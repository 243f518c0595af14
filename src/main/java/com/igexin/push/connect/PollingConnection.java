/*
 * A lazily created singleton holding the polling channel's address list, built from
 * PushConfig.secondaryConfig and offlineStatus.
 */
package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The address list of the polling channel (off Wi-Fi); probe results re-order it and are saved. */
public final class PollingConnection extends XfrListManager implements ConnectionListener {
    private static PollingConnection instance;

    private PollingConnection() {
        super(PushConfig.secondaryConfig, PushConfig.offlineStatus);
        // ServiceWorker.flush writes through this saver.
        config.saver = this::saveConfig;
    }

    public static synchronized PollingConnection getInstance() {
        if (instance == null) {
            instance = new PollingConnection();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return ConnectDefaults.ChannelMode.SECONDARY;
    }

    @Override
    public ConnectionListener getChannelInfo() {
        return this;
    }

    @Override
    public void onResult(int result, ConnectAddress address) {
        // Both success and failure results are stored, and a failed one arrives already reset.
        putItem(address);
        scheduleSave();
    }
}
