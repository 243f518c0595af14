package com.igexin.push.report;

import com.igexin.base.core.scheduler.EventListener;

/** A one-shot background task of the scheduler; its work is readHistory unless execute is overridden. */
public abstract class OneShotTask extends EventListener {
    public void readHistory() {
    }

    @Override
    public void execute() throws Exception {
        readHistory();
        doWork();
    }

    /** The work of a task made in place (PushActionHandler's status upload). */
    public void doWork() {
    }
}
