package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.PushTask;

/** Writes the time of the last stats upload to the settings table (the record updateStatsTime writes). */
public final class StatsFlush extends PushTask {
    private static final int KEY_STATS_TIME = 8;
    private final SettingsStore store;

    public StatsFlush(SettingsStore store) {
        this.store = store;
    }

    @Override
    public void execute() {
        SettingsStore.saveStringRecord(database, KEY_STATS_TIME, String.valueOf(PushConfig.statsTime));
    }
}
