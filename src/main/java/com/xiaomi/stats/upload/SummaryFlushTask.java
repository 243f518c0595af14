/*
 * Runnable that, when run, asks the dispatcher held by its summary upload job to flush queued
 * summaries.
 */
package com.xiaomi.stats.upload;

final class SummaryFlushTask implements Runnable {
    private final SummaryUploadJob job;

    SummaryFlushTask(SummaryUploadJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        StatsDispatcher.flushSummaries(job.dispatcher);
    }
}
