package com.igexin.push.config;

/** Stores the heartbeat interval the app set in Config.heartbeatInterval (run by the ConnectionPool). */
public final class HeartbeatIntervalUpdate implements Runnable {
    private final ConfigManager manager;

    public HeartbeatIntervalUpdate(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.saveInterval(ConfigFiles.HEARTBEAT_INTERVAL, Config.heartbeatInterval);
    }
}
