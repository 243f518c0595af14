package com.igexin.push.report.schedule;

/** A clean-up that runs when its period has passed since its last run. */
public interface PeriodicTask {
    void runCleanup();

    void setLastTime(long lastTime);

    boolean isExpired();
}
