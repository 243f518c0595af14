/*
 * Runs a periodic report task whose delay is the StateManager heartbeat interval, read afresh at
 * construction and on each reschedule. Each run records PushConfig.lastReportTime. When
 * PushConfig.paused is set, the run sends a report through PushActionHandler; otherwise it
 * reschedules itself. onFinish also reschedules unless the task was cancelled.
 */
package com.igexin.push.report.timer;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.dispatch.PushActionHandler;

import java.util.concurrent.TimeUnit;

public final class ReportTask extends ScheduledTask {

    private static ReportTask INSTANCE;

    public static final int TASK_ID = -2147483642;

    private static final String EMPTY = "";

    public ReportTask() {
        super(StateManager.getInstance().getHeartbeatInterval(), (byte) 0);
        this.periodic = true;
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ReportTask getInstance() {
        ReportTask task = INSTANCE;
        if (task == null) {
            INSTANCE = new ReportTask();
        }
        return INSTANCE;
    }

    private static void reset() {
    }

    @Override
    public void execute() {
        PushActionHandler.getInstance();
        PushActionHandler.initServices();
        // Stamped before the branch, so every run records its time, paused or not.
        PushConfig.lastReportTime = System.currentTimeMillis();
        if (PushConfig.paused) {
            System.currentTimeMillis();
            DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            PushActionHandler.getInstance();
            PushActionHandler.sendReport();
        } else {
            DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            reschedule();
        }
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // A cancelled task is not booked again; any other finish books the next run one heartbeat
        // interval ahead.
        if (!cancelled) {
            reschedule();
        }
    }

    public void reschedule() {
        // Re-reads the heartbeat interval each time, so a changed interval takes effect from the
        // next booking.
        schedule(StateManager.getInstance().getHeartbeatInterval(), TimeUnit.MILLISECONDS);
    }
}
