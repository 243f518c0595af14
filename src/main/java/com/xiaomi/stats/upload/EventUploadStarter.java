package com.xiaomi.stats.upload;

import com.xiaomi.push.PeriodicEventUploadJob;
import com.xiaomi.push.JobManager;

// Runs the periodic upload once soon, on the dispatcher's worker, when the last one is long ago.
final class EventUploadStarter extends JobManager.Job {
    private final StatsDispatcher dispatcher;
    private final PeriodicEventUploadJob uploadJob;

    EventUploadStarter(StatsDispatcher dispatcher, PeriodicEventUploadJob uploadJob) {
        this.dispatcher = dispatcher;
        this.uploadJob = uploadJob;
    }

    @Override
    public String getId() {
        return uploadJob.getId() + ".start";
    }

    @Override
    public void run() {
        StatsDispatcher.executorOf(dispatcher).execute(uploadJob);
    }
}
