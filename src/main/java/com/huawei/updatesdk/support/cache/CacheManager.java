/*
 * Keeps a string and its save time for each key in the update SDK's preference store. The time
 * goes under the key plus "_time" as decimal text, so both share one namespace.
 */
package com.huawei.updatesdk.support.cache;

/** Per-key cache of a value and the time it was saved, kept in the SDK's preferences. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private static final String TIME = "_time";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static com.huawei.updatesdk.service.storage.CacheManager store() {
        return com.huawei.updatesdk.service.storage.CacheManager.getInstance();
    }

    public void saveValue(String key, String value) {
        store().putString(key, value);
    }

    public String getValue(String key) {
        return store().getString(key);
    }

    public void saveTime(String key, long time) {
        store().putString(key + TIME, String.valueOf(time));
    }

    public long getTime(String key) {
        try {
            // A key with no saved time gives null, which Long.parseLong rejects with
            // NumberFormatException, so a missing or unparsable time reads as 0.
            return Long.parseLong(store().getString(key + TIME));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
