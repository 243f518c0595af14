package com.xiaomi.cache;

import com.xiaomi.stats.data.StatsBaseEvent;

import java.util.ArrayList;
import java.util.HashMap;

// File store of single events (com.xiaomi.a.c.EventCacheManager): pending events in memory, written by upload(), sent from files.
public interface PendingStore {
    void add(StatsBaseEvent event);

    void upload();

    void attach(HashMap<String, ArrayList<StatsBaseEvent>> pending);

    void sendCachedFiles();
}
