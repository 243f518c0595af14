/*
 * Entry point for statistics. init wires a config and two stores into the StatsDispatcher
 * singleton. reportEvent and reportSummary hand items to the dispatcher's executor when the
 * matching kind of reporting is enabled. Without init, items are dropped, because the dispatcher's
 * stores are null and the default config turns both kinds off.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.ProcessUtils;
import com.xiaomi.stats.cache.CacheWriter;
import com.xiaomi.cache.PendingStore;
import com.xiaomi.stats.data.StatsConfig;
import com.xiaomi.stats.data.StatsEvent;
import com.xiaomi.stats.data.StatsSummaryEvent;

public final class StatsReporter {
    public static void init(Context context, StatsConfig statsConfig, PendingStore eventStore, CacheWriter summaryStore) {
        com.xiaomi.channel.commonutils.logger.Logger.logInfo(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(android.os.Process.myPid()).append(XorStringDecoder._se_v1("").intern()).append(Thread.currentThread().getId()).toString());

        StatsDispatcher statsDispatcher = StatsDispatcher.getInstance(context);

        statsDispatcher.config = statsConfig;
        statsDispatcher.eventStore = eventStore;
        statsDispatcher.summaryStore = summaryStore;

        // Links each store to the dispatcher's cache map, which the dispatcher later counts to
        // decide when to upload.
        eventStore.attach(statsDispatcher.eventCache);
        statsDispatcher.summaryStore.attach(statsDispatcher.summaryCache);

        // Periodic uploads are scheduled only from the main process, so other processes that call
        // init schedule none.
        if (ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.logInfo("");

            StatsDispatcher.getInstance(statsDispatcher.context).scheduleEventUpload();
            StatsDispatcher.getInstance(statsDispatcher.context).scheduleSummaryUpload();
        }
    }

    public static void reportEvent(Context context, StatsEvent statsEvent) {
        // A null item is ignored. Otherwise it is dropped unless the config allows it, and an
        // accepted item is handled on the executor thread, not on the caller's thread.
        if (statsEvent != null) {
            StatsDispatcher statsDispatcher = StatsDispatcher.getInstance(context);

            if (statsDispatcher.getConfig().eventEnabled) {
                statsDispatcher.executor.execute(new EventReportTask(statsDispatcher, statsEvent));
            }
        }
    }

    public static void reportSummary(Context context, StatsSummaryEvent statsSummaryEvent) {
        if (statsSummaryEvent != null) {
            StatsDispatcher statsDispatcher = StatsDispatcher.getInstance(context);

            if (statsDispatcher.getConfig().perfEnabled) {
                statsDispatcher.executor.execute(new SummaryReportTask(statsDispatcher, statsSummaryEvent));
            }
        }
    }
}
