package com.igexin.push.timer.tasks;

import com.igexin.push.core.ClientIdStore;
import com.igexin.push.report.timer.ScheduledTask;


/** Connects again (and logs in) once the back-off delay passed. */
public final class ReconnectTimer extends ScheduledTask {
    private static final ReconnectTimer INSTANCE = new ReconnectTimer();

    private ReconnectTimer() {
        super(UNSCHEDULED, (byte) 0);
    }

    public static ReconnectTimer getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        ClientIdStore.CoreHolder.getInstance().refresh();
    }
}
