package com.igexin.push.core.storage;

import com.igexin.base.core.scheduler.EventListener;
import com.igexin.push.core.PushConfig;
import com.igexin.push.database.DbManager;

/** Writes a newly made device id to the settings table (record 3), on the scheduler. */
public final class SaveIdTask extends EventListener {
    private final String deviceId;

    public SaveIdTask(SettingsStore store, String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        SettingsStore.saveStringRecord(DbManager.getInstance(PushConfig.context).getWritableDatabase(), 3, deviceId);
    }
}
