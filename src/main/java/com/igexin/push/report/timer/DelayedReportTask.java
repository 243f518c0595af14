package com.igexin.push.report.timer;

import com.igexin.push.core.dispatch.PushActionHandler;

import java.util.concurrent.TimeUnit;

/** A report (heartbeat) sent shortly after the device woke up or the network came back, to check the connection. */
public final class DelayedReportTask extends ScheduledTask {
    private static final DelayedReportTask INSTANCE = new DelayedReportTask();

    private DelayedReportTask() {
        super(Long.MAX_VALUE / 2, (byte) 0);
    }

    public static DelayedReportTask getInstance() {
        return INSTANCE;
    }

    public void schedule(long delayMillis) {
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        PushActionHandler.sendReport();
    }
}
