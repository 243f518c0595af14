/*
 * A job that asks StatsDispatcher's summary store to send its cached files each time JobManager
 * runs it, and does nothing while that store is null. Its fixed id lets JobManager refuse a second
 * schedule while one is pending.
 */
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.upload.StatsDispatcher;

// Periodic job: sends the summary files.
public class PeriodicSummaryUploadJob extends JobManager.Job {
    private final Context context;

    public PeriodicSummaryUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        // The id must differ from the event upload job's id so that both jobs can be scheduled
        // together.
        return "stats.summary.upload";
    }

    @Override
    public void run() {
        StatsDispatcher dispatcher = StatsDispatcher.getInstance(context);
        if (dispatcher.summaryStore != null) {
            dispatcher.summaryStore.sendCachedFiles();
        }
    }
}
