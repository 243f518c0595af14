package com.getui.gtc.dim;

import com.getui.gtc.dim.config.CacheRecord;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.db.DimDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Device values cached in the DIM database, and the limits the server config sets on them
 * (by limit key, then by target: a cache time in milliseconds or a count).
 */
public final class DimManager {
    private static final DimManager INSTANCE = new DimManager();
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    public final CacheTable cacheTable = new DimDatabase().addTable(new CacheTable());

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public synchronized void set(String key, String target, String value) {
        Map<String, String> map = settings.get(key);
        if (map == null) {
            map = new HashMap<>();
            settings.put(key, map);
        }
        map.put(target, value);
    }

    public synchronized String getSetting(String key, String target) {
        Map<String, String> map = settings.get(key);
        return map == null ? null : map.get(target);
    }

    /** The cached value of the key while its cache time lasts, or past it when the request takes an expired one. */
    public Object get(DimRequest request) {
        CacheRecord record = cacheTable.loadRecord(request.key);
        if (record == null) {
            return null;
        }
        String cacheTime = getSetting(request.key, request.key);
        boolean expired = false;
        try {
            expired = cacheTime != null && System.currentTimeMillis() - record.date > Long.parseLong(cacheTime);
        } catch (NumberFormatException ignored) {
        }
        return !expired || request.useExpiredCacheForReserve ? record.value : null;
    }
}
