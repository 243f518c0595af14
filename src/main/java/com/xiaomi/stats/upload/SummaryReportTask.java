/*
 * Runnable that carries one summary event and, when run, passes it to its dispatcher's addSummary
 * on whichever thread executes it.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.data.StatsSummaryEvent;

final class SummaryReportTask implements Runnable {
    private final StatsDispatcher dispatcher;
    private final StatsSummaryEvent event;

    SummaryReportTask(StatsDispatcher dispatcher, StatsSummaryEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        StatsDispatcher.addSummary(dispatcher, event);
    }
}
