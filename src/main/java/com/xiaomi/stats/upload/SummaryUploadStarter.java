package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.JobManager;

// Runs the periodic upload once soon, on the dispatcher's worker, when the last one is long ago.
final class SummaryUploadStarter extends JobManager.Job {
    private final StatsDispatcher dispatcher;
    private final ao uploadJob;

    SummaryUploadStarter(StatsDispatcher dispatcher, ao uploadJob) {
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
