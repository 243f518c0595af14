/*
 * Holds one process-wide set of GTC stores: a database with a cache table and a status table, the
 * SDK state store over the status table, and in-memory download counters. The instance is created
 * when Holder is first used.
 */
package com.getui.gtc.db;

/** The GTC cache database with its tables, and the stores over them. */
public final class CacheStore {
    public final CacheDatabase database = new CacheDatabase();
    public final CacheTable cacheTable = database.addTable(new CacheTable());
    public final SdkStore sdkStore = new SdkStore(database.addTable(new StatusTable()));
    public final DownloadStore downloadStore = new DownloadStore();

    private CacheStore() {
        // Field initializers run before the constructor body, so the cache table is already added
        // to the database when initCache runs.
        cacheTable.initCache();
    }

    public static CacheStore getInstance() {
        return Holder.getInstance();
    }

    public static final class Holder {
        private static final CacheStore INSTANCE = new CacheStore();

        public static CacheStore getInstance() {
            return INSTANCE;
        }
    }
}
