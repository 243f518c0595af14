/*
 * A delayed job that StatsDispatcher schedules after adding an event. When it runs with events
 * pending, it passes an EventFlushTask to the dispatcher's single-thread executor.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.JobManager;

final class EventUploadJob extends JobManager.Job {
    public final StatsDispatcher dispatcher;

    public EventUploadJob(StatsDispatcher statsDispatcher) {
        this.dispatcher = statsDispatcher;
    }

    @Override
    public final String getId() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public final void run() {
        // When no events are pending, the run does nothing.
        if (StatsDispatcher.eventCountOf(this.dispatcher) > 0) {
            StatsDispatcher.executorOf(this.dispatcher).execute(new EventFlushTask(this));
        }
    }
}
