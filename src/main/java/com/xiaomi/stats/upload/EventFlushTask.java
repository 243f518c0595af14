/*
 * Runnable that, when run, asks the dispatcher held by its event upload job to flush queued
 * events.
 */
package com.xiaomi.stats.upload;

final class EventFlushTask implements Runnable {
    private final EventUploadJob job;

    EventFlushTask(EventUploadJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        StatsDispatcher.flushEvents(job.dispatcher);
    }
}
