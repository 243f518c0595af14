package com.igexin.push.connect;

/** Another name of push.connect.ConnectionManager: the address list (and connect timer) of the channel in use. */
public final class WorkerManager {
    private static final WorkerManager INSTANCE = new WorkerManager();

    public static WorkerManager getInstance() {
        return INSTANCE;
    }

    public ServiceWorker getCurrentTask() {
        return (ServiceWorker) ConnectionManager.getInstance().getCurrentTask();
    }
}
