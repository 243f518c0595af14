package com.igexin.push.report;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;

/** Uploads the stored BI statistics when asked to flush (BiUploadTask, on the scheduler). */
public final class ReportManager extends BiReportScheduler {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        AlarmTaskScheduler.getInstance().submit(new BiUploadTask(this), false, true);
    }
}
