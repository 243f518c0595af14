package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.k;

final class SummaryUploadJob extends k.a {
    public final StatsDispatcher dispatcher;

    public SummaryUploadJob(StatsDispatcher statsDispatcher) {
        this.dispatcher = statsDispatcher;
    }

    @Override
    public final String a() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (StatsDispatcher.eventCountOf(this.dispatcher) > 0) {
            StatsDispatcher.executorOf(this.dispatcher).execute(new SummaryFlushTask(this));
        }
    }
}
