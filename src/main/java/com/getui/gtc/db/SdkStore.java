package com.getui.gtc.db;

import android.content.ContentValues;

/** The GTC state kept in the status table, one row per numbered field; a field changes once its row is written. */
public final class SdkStore {
    private final StatusTable table;
    public String clientId;
    public String generatedId;
    public String sessionLog;
    public long lastSessionReportTime;
    public long lastAppInfoReportTime;

    SdkStore(StatusTable table) {
        this.table = table;
    }

    public boolean update(int field, String value) {
        return save(field, value);
    }

    public boolean save(int field, Object value) {
        ContentValues values = new ContentValues();
        values.put("id", field);
        values.put("value", String.valueOf(value));
        return table.replace(null, values) != -1;
    }

    public void setSessionLog(String log) {
        if (save(7, log)) {
            sessionLog = log;
        }
    }
}
