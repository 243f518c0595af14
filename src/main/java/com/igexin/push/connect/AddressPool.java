package com.igexin.push.connect;

import com.igexin.push.report.timer.ScheduledTask;

/** The address list in use; the connector marks the end of each connect round on it. */
public class AddressPool extends ScheduledTask {
    public volatile long lastRoundTime;
    public volatile int rounds;

    public AddressPool() {
        super(0L, (byte) 0);
    }

    public void onFinish() {
        rounds++;
        lastRoundTime = System.currentTimeMillis();
    }
}
