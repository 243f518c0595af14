/*
 * Coordinates statistics for the whole process. StatsReporter.init supplies the config and the two
 * stores, and reported items are then added here. They are uploaded at once when a threshold is
 * reached, or later by a delayed or periodic job. Reporters and upload jobs post their work to the
 * single-thread executor, so additions and flushes run one at a time in the order they were
 * submitted.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.StringUtils;
import com.xiaomi.push.PeriodicEventUploadJob;
import com.xiaomi.push.PeriodicSummaryUploadJob;
import com.xiaomi.push.ReportManager;
import com.xiaomi.push.TimeStore;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.JobManager;
import com.xiaomi.stats.cache.CacheWriter;
import com.xiaomi.cache.PendingStore;
import com.xiaomi.stats.data.StatsBaseEvent;
import com.xiaomi.stats.data.StatsConfig;
import com.xiaomi.stats.data.StatsEvent;
import com.xiaomi.stats.data.StatsSummaryEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsDispatcher {
    private static volatile StatsDispatcher instance = null;
    /**
     * Delay before a queued upload job runs: 30 seconds on devices that DeviceInfo reports as
     * Xiaomi, 10 seconds elsewhere.
     */
    private static final int uploadDelaySeconds = DeviceInfo.isXiaomi() ? 30 : 10;
    public Context context;
    public String processName;
    public PendingStore eventStore;
    public CacheWriter summaryStore;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public HashMap<String, HashMap<String, StatsBaseEvent>> summaryCache = new HashMap<>();
    public HashMap<String, ArrayList<StatsBaseEvent>> eventCache = new HashMap<>();
    public StatsConfig config;

    private StatsDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field. The context from the first call is kept, and
     * contexts passed in later calls are ignored.
     */
    public static StatsDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsDispatcher.class) {
                if (instance == null) {
                    instance = new StatsDispatcher(context);
                }
            }
        }
        return instance;
    }

    // Uploads at once when enough items are pending, otherwise schedules a delayed upload.
    public static void addEvent(StatsDispatcher statsDispatcher, StatsEvent statsEvent) {

        // Does nothing until init has supplied an event store. The count is read from eventCache,
        // the map that StatsReporter.init attaches to this store, and the cancel uses a constant
        // job id.
        if (statsDispatcher.eventStore != null) {
            statsDispatcher.eventStore.add(statsEvent);
            if (statsDispatcher.getEventCount() >= 10) {
                statsDispatcher.uploadEvents();
                JobManager.getInstance(statsDispatcher.context).cancel(XorStringDecoder._se_v1("").intern());
                return;
            }
            // Below the threshold, each addition schedules a fresh EventUploadJob after
            // uploadDelaySeconds.
            statsDispatcher.schedule(new EventUploadJob(statsDispatcher), uploadDelaySeconds);
        }
    }

    public static void addSummary(StatsDispatcher statsDispatcher, StatsSummaryEvent statsSummaryEvent) {

        // Follows the same pattern as addEvent, but the trigger is the summed duration of the
        // cached summaries, not a count. For example, durations of 4 and 7 give 11, which reaches
        // 10 and uploads at once.
        if (statsDispatcher.summaryStore != null) {
            statsDispatcher.summaryStore.add(statsSummaryEvent);
            if (statsDispatcher.getSummaryDuration() >= 10) {
                statsDispatcher.uploadSummaries();
                JobManager.getInstance(statsDispatcher.context).cancel(XorStringDecoder._se_v1("").intern());
                return;
            }
            statsDispatcher.schedule(new SummaryUploadJob(statsDispatcher), uploadDelaySeconds);
        }
    }

    private void schedule(JobManager.Job job, int delaySeconds) {
        JobManager.getInstance(this.context).schedule(job, delaySeconds);
    }

    public static void flushEvents(StatsDispatcher statsDispatcher) {
        statsDispatcher.uploadEvents();
    }

    public static int eventCountOf(StatsDispatcher statsDispatcher) {
        return statsDispatcher.getEventCount();
    }

    public static ExecutorService executorOf(StatsDispatcher statsDispatcher) {
        return statsDispatcher.executor;
    }

    public static int summaryDurationOf(StatsDispatcher statsDispatcher) {
        return statsDispatcher.getSummaryDuration();
    }

    /**
     * Synchronized, so only one default is built. Without a config from init, the default keeps
     * collection on but turns event and perf reporting off, so reports are dropped.
     */
    public final synchronized StatsConfig getConfig() {
        if (this.config == null) {
            StatsConfig.Builder builder = new StatsConfig.Builder().setEnabled(true);
            builder.packageName = ReportManager.appKey(this.context);
            builder.maxSize = 1048576L;
            StatsConfig.Builder eventBuilder = builder.setEventEnabled(false);
            eventBuilder.eventInterval = 86400L;
            StatsConfig.Builder perfBuilder = eventBuilder.setPerfEnabled(false);
            perfBuilder.perfInterval = 86400L;
            this.config = perfBuilder.build(this.context);
        }
        return this.config;
    }

    /**
     * Builds an event with the fixed codes 5001, 1000 and 1001, a random six-character name, the
     * current time in milliseconds and this app's package name as the channel. sessionId copies
     * processName as it stands.
     */
    public final StatsEvent createEvent(String str) {
        StatsEvent statsEvent = new StatsEvent();
        statsEvent.message = str;
        statsEvent.timestamp = System.currentTimeMillis();
        statsEvent.errorCode = 5001;
        statsEvent.name = StringUtils.randomString(6);
        statsEvent.appId = 1000;
        statsEvent.networkType = 1001;
        statsEvent.appVersion = XorStringDecoder._se_v1("").intern();
        statsEvent.channel = this.context.getPackageName();
        statsEvent.sessionId = this.processName;
        return statsEvent;
    }

    private void uploadEvents() {
        try {
            // Any exception from the store is logged as a warning and swallowed, so callers such
            // as addEvent carry on normally.
            this.eventStore.upload();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private void uploadSummaries() {
        try {
            this.summaryStore.upload();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.logWarning(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    public static void flushSummaries(StatsDispatcher statsDispatcher) {
        statsDispatcher.uploadSummaries();
    }

    public final void scheduleEventUpload() {
        if (!getInstance(this.context).getConfig().eventEnabled) {
            return;
        }
        PeriodicEventUploadJob uploadJob = new PeriodicEventUploadJob(this.context);
        int i = (int) getInstance(this.context).getConfig().eventInterval;
        // The interval in seconds is raised to at least 1800. A configured 600 becomes 1800, while
        // the default 86400 is kept.
        if (i < 1800) {
            i = 1800;
        }
        // If more than the interval has passed since the time stored in TimeStore under constant
        // keys, a one-off EventUploadStarter runs after 10 seconds. With i = 86400, that threshold
        // is 86,400,000 ms.
        if (System.currentTimeMillis() - TimeStore.getInstance(this.context).getTime(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()) > i * 1000) {
            JobManager.getInstance(this.context).schedule(new EventUploadStarter(this, uploadJob), 10);
        }
        // The class lock stops two callers from interleaving. If schedulePeriodic reports failure,
        // the job with the constant id is cancelled and the periodic job is scheduled once more,
        // without checking the second result.
        synchronized (StatsDispatcher.class) {
            if (!JobManager.getInstance(this.context).schedulePeriodic(uploadJob, i, 0)) {
                JobManager.getInstance(this.context).cancel(XorStringDecoder._se_v1("").intern());
                JobManager.getInstance(this.context).schedulePeriodic(uploadJob, i, 0);
            }
        }
    }

    public final void scheduleSummaryUpload() {
        if (!getInstance(this.context).getConfig().perfEnabled) {
            return;
        }
        // Mirrors scheduleEventUpload for summaries: it is gated on perfEnabled, uses
        // perfInterval, and runs a one-off SummaryUploadStarter after 15 seconds instead of 10.
        PeriodicSummaryUploadJob uploadJob = new PeriodicSummaryUploadJob(this.context);
        int i = (int) getInstance(this.context).getConfig().perfInterval;
        if (i < 1800) {
            i = 1800;
        }
        if (System.currentTimeMillis() - TimeStore.getInstance(this.context).getTime(XorStringDecoder._se_v1("").intern()
                , XorStringDecoder._se_v1("").intern()) > i * 1000) {
            JobManager.getInstance(this.context).schedule(new SummaryUploadStarter(this, uploadJob), 15);
        }
        synchronized (StatsDispatcher.class) {
            if (!JobManager.getInstance(this.context).schedulePeriodic(uploadJob, i, 0)) {
                JobManager.getInstance(this.context).cancel(XorStringDecoder._se_v1("").intern());
                JobManager.getInstance(this.context).schedulePeriodic(uploadJob, i, 0);
            }
        }
    }

    /**
     * Adds up duration across every inner map of summaryCache. Null maps and entries that are not
     * StatsSummaryEvent are skipped. Each addition is truncated to int, and an entry left at the
     * default -1 lowers the total.
     */
    private int getSummaryDuration() {
        int i = 0;
        if (this.summaryCache != null) {
            for (String str : this.summaryCache.keySet()) {
                HashMap<String, StatsBaseEvent> hashMap = this.summaryCache.get(str);
                if (hashMap != null) {
                    for (String str2 : hashMap.keySet()) {
                        StatsBaseEvent statsBaseEvent = hashMap.get(str2);
                        if (statsBaseEvent instanceof StatsSummaryEvent) {
                            i = (int) (i + ((StatsSummaryEvent) statsBaseEvent).duration);
                        }
                    }
                }
            }
        }
        return i;
    }

    /**
     * Totals the list sizes across eventCache and counts a null list as zero. For example, lists
     * of 3 and 7 give 10.
     */
    private int getEventCount() {
        int i = 0;
        if (this.eventCache != null) {
            for (String str : this.eventCache.keySet()) {
                ArrayList<StatsBaseEvent> arrayList = this.eventCache.get(str);
                i += arrayList == null ? 0 : arrayList.size();
            }
        }
        return i;
    }
}
