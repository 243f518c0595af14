package com.igexin.push.schedule;

import com.igexin.push.connect.ServiceWorker;
import com.igexin.push.connect.WorkerManager;

/** Lead's placeholder (replaced at merge). */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public ServiceWorker getCurrentTask() {
        return WorkerManager.getInstance().getCurrentTask();
    }

    public void reconnect() {
    }
}
