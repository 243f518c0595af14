package com.igexin.push.core;

import com.igexin.push.config.Config;
import com.igexin.push.core.storage.TaskStore;

/** Drops the upstream task records the SDK keeps past their use: old ones, and ones that ran out of retries. */
public final class SdkCacheManager {
    /** Records are kept this long (ms). */
    public static final long RECORD_TTL = 86400000L;
    private static final SdkCacheManager INSTANCE = new SdkCacheManager();

    public static SdkCacheManager getInstance() {
        return INSTANCE;
    }

    public void removeExpiredEntries() {
        long now = System.currentTimeMillis();
        TaskStore.getInstance().removeTasksIf(record -> now - record.timestamp > RECORD_TTL);
    }

    public void removeExpiredRecords() {
        TaskStore.getInstance().removeTasksIf(record -> record.count >= Config.maxRetryCount);
    }
}
