package com.igexin.push.config;

/** Stores a config reply through the ConfigManager (run by the ConnectionPool). */
public final class ConfigApplyTask implements Runnable {
    private final ConfigManager manager;
    private final String json;

    public ConfigApplyTask(ConfigManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void run() {
        manager.saveConfig(json);
    }
}
