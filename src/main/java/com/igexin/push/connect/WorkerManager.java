package com.igexin.push.connect;

/** Lead's placeholder (replaced at merge). */
public final class WorkerManager {
    private static final WorkerManager INSTANCE = new WorkerManager();
    private final ServiceWorker worker = new ServiceWorker();

    public static WorkerManager getInstance() {
        return INSTANCE;
    }

    public ServiceWorker getCurrentTask() {
        return worker;
    }
}
