package com.xiaomi.stats.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

// Runs the periodic upload once soon, on the dispatcher's worker, when the last one is long ago.
final class EventUploadStarter extends k.a {
    private final StatsDispatcher dispatcher;
    private final an uploadJob;

    EventUploadStarter(StatsDispatcher dispatcher, an uploadJob) {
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
