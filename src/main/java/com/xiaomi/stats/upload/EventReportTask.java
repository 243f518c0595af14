/*
 * Runnable that carries one event and, when run, passes it to its dispatcher's addEvent on
 * whichever thread executes it.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.data.StatsEvent;

final class EventReportTask implements Runnable {
    private final StatsDispatcher dispatcher;
    private final StatsEvent event;

    EventReportTask(StatsDispatcher dispatcher, StatsEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        StatsDispatcher.addEvent(dispatcher, event);
    }
}
