package com.igexin.push.schedule;

import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.connect.ServiceWorker;

/** Another name of push.connect.ConnectionManager: re-checks the address list and gives the connect timer. */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void reconnect() {
        ConnectionManager.getInstance().reconnect();
    }

    public ServiceWorker getCurrentTask() {
        return (ServiceWorker) ConnectionManager.getInstance().getCurrentTask();
    }
}
