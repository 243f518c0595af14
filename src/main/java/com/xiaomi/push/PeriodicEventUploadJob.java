/*
 * A job that asks StatsDispatcher's event store to send its cached files each time JobManager runs
 * it, and does nothing while that store is null. Its fixed id lets JobManager refuse a second
 * schedule while one is pending.
 */
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.upload.StatsDispatcher;

// Periodic job: sends the event files.
public class PeriodicEventUploadJob extends JobManager.Job {
    private final Context context;

    public PeriodicEventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return "stats.event.upload";
    }

    @Override
    public void run() {
        StatsDispatcher dispatcher = StatsDispatcher.getInstance(context);
        if (dispatcher.eventStore != null) {
            dispatcher.eventStore.sendCachedFiles();
        }
    }
}
