package com.igexin.push.config;

/** Stores the check interval the app set in Config.checkInterval and applies it (run by the ConnectionPool). */
public final class CheckIntervalUpdate implements Runnable {
    private final ConfigManager manager;

    public CheckIntervalUpdate(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.saveInterval(ConfigFiles.CHECK_INTERVAL, Config.checkInterval);
        manager.applyIntervals();
    }
}
