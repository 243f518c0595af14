package com.igexin.push.timer.tasks;

import com.igexin.push.connection.ConnectionManager;
import com.igexin.push.report.timer.ScheduledTask;


/** Asks the long connection to connect again once the back-off delay passed (the delay is kept, so it grows). */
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
        ConnectionManager.reconnect(false);
    }
}
