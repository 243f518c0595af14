package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

// Runs the periodic upload once soon, on the dispatcher's worker, when the last one is long ago.
final class SummaryUploadStarter extends k.a {
    private final StatsDispatcher dispatcher;
    private final ao uploadJob;

    SummaryUploadStarter(StatsDispatcher dispatcher, ao uploadJob) {
        this.dispatcher = dispatcher;
        this.uploadJob = uploadJob;
    }

    @Override
    public String a() {
        return uploadJob.a() + ".start";
    }

    @Override
    public void run() {
        StatsDispatcher.executorOf(dispatcher).execute(uploadJob);
    }
}
