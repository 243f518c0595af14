package com.getui.gtc.dim.config;

/** A cached device value and when it was saved. */
public final class CacheRecord {
    public final Object value;
    public final long date;

    public CacheRecord(Object value, long date) {
        this.value = value;
        this.date = date;
    }
}
