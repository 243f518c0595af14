/*
 * Starts StatsReporter with every switch on and checks how StatsDispatcher batches. Plain events
 * are cached until the tenth arrives and are then flushed. Summary events with the same key are
 * merged, summing duration and count, until the third report empties the cache. Before each read
 * of the caches, the test waits on an empty task submitted to the dispatcher's executor.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.a.c.EventCacheManager;
import com.xiaomi.cache.CacheManager;
import com.xiaomi.stats.data.StatsBaseEvent;
import com.xiaomi.stats.data.StatsConfig;
import com.xiaomi.stats.data.StatsEvent;
import com.xiaomi.stats.data.StatsSummaryEvent;
import com.xiaomi.stats.upload.StatsDispatcher;
import com.xiaomi.stats.upload.StatsReporter;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * appId 7, version 1.0 and type 1 are fixed so every summary shares one key; only duration and
     * count vary.
     */
    private static StatsSummaryEvent summary(long duration, long count) {
        StatsSummaryEvent event = new StatsSummaryEvent();
        event.appId = 7;
        event.appVersion = "1.0";
        event.type = 1;
        event.duration = duration;
        event.count = count;
        return event;
    }

    @Test
    public void eventsFlushAtTenAndSummariesMergePerKey() throws Exception {
        StatsConfig config = new StatsConfig.Builder().setEnabled(true).setEventEnabled(true).setPerfEnabled(true)
                .build(context);
        StatsReporter.init(context, config, new EventCacheManager(context), new CacheManager(context));
        StatsDispatcher dispatcher = StatsDispatcher.getInstance(context);

        for (int i = 0; i < 9; i++) {
            StatsReporter.reportEvent(context, new StatsEvent());
        }
        dispatcher.executor.submit(() -> { }).get();
        // Nine events sit under key "0"; the tenth report flushes the whole cache.
        assertEquals(9, dispatcher.eventCache.get("0").size());
        StatsReporter.reportEvent(context, new StatsEvent());
        dispatcher.executor.submit(() -> { }).get();
        assertTrue(dispatcher.eventCache.isEmpty());

        StatsReporter.reportSummary(context, summary(3, 1));
        StatsReporter.reportSummary(context, summary(4, 2));
        dispatcher.executor.submit(() -> { }).get();
        HashMap<String, StatsBaseEvent> perKey = dispatcher.summaryCache.values().iterator().next();
        StatsSummaryEvent merged = (StatsSummaryEvent) perKey.values().iterator().next();
        // Merging summaries (3, 1) and (4, 2) gives duration 3+4 = 7 and count 1+2 = 3.
        assertEquals(7, merged.duration);
        assertEquals(3, merged.count);
        // The third summary for the key empties the summary cache.
        StatsReporter.reportSummary(context, summary(5, 1));
        dispatcher.executor.submit(() -> { }).get();
        assertTrue(dispatcher.summaryCache.isEmpty());
    }
}
