package com.xiaomi.stats.upload;

import com.xiaomi.push.PeriodicSummaryUploadJob;
import com.xiaomi.push.JobManager;

// Runs the periodic upload once soon, on the dispatcher's worker, when the last one is long ago.
final class SummaryUploadStarter extends JobManager.Job {
    private final StatsDispatcher dispatcher;
    private final PeriodicSummaryUploadJob uploadJob;

    SummaryUploadStarter(StatsDispatcher dispatcher, PeriodicSummaryUploadJob uploadJob) {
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
