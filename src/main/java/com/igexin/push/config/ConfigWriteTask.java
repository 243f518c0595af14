package com.igexin.push.config;

/** Stores the config servers' (idc) list through the ConfigManager (run by the ConnectionPool). */
public final class ConfigWriteTask implements Runnable {
    private final ConfigManager manager;
    private final String idcList;

    public ConfigWriteTask(ConfigManager manager, String idcList) {
        this.manager = manager;
        this.idcList = idcList;
    }

    @Override
    public void run() {
        manager.saveIdcList(idcList);
    }
}
