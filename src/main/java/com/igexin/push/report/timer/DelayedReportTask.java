package com.igexin.push.report.timer;

import com.igexin.push.core.dispatch.PushActionHandler;


/** A report (heartbeat) sent shortly after the device woke up or the network came back, to check the connection. */
public final class DelayedReportTask extends ScheduledTask {
    private static final DelayedReportTask INSTANCE = new DelayedReportTask();

    private DelayedReportTask() {
        super(UNSCHEDULED, (byte) 0);
    }

    public static DelayedReportTask getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        PushActionHandler.sendReport();
    }
}
