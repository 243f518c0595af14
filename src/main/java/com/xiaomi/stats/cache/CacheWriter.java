package com.xiaomi.stats.cache;

import com.xiaomi.stats.data.StatsBaseEvent;

import java.util.HashMap;

// File store of summaries (com.xiaomi.cache.CacheManager): merged per key in memory, written by upload(), sent from files.
public interface CacheWriter {
    void add(StatsBaseEvent event);

    void upload();

    void attach(HashMap<String, HashMap<String, StatsBaseEvent>> pending);

    void sendCachedFiles();
}
