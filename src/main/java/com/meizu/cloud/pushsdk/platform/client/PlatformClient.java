/*
 * Turns clear-notification requests for a target package into NotifyTask objects and runs each
 * task's process on the shared ExecutorPool, so callers return before the work is done.
 */
package com.meizu.cloud.pushsdk.platform.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.task.NotifyTask;
import com.meizu.cloud.pushsdk.registration.core.executor.ExecutorPool;

import java.util.concurrent.ScheduledExecutorService;

/** Runs the platform tasks of a client package on the shared pool. */
public class PlatformClient {
    private static PlatformClient instance;
    private final Context context;

    private PlatformClient(Context context) {
        // Holding the application context keeps the process-wide instance from pinning an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static synchronized PlatformClient getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformClient(context);
        }
        return instance;
    }

    private NotifyTask notifyTask(String packageName, int type) {
        // The cast holds because ExecutorPool creates a scheduled pool.
        NotifyTask task = new NotifyTask(context, (ScheduledExecutorService) ExecutorPool.getExecutor(), false);
        task.setTargetPackage(packageName);
        task.setType(type);
        return task;
    }

    public void clearNotify(String packageName) {
        // Type codes used here: 0 with no payload, 2 with a key, 1 with an id array.
        ExecutorPool.execute(notifyTask(packageName, 0)::process);
    }

    public void clearNotifyByKey(String packageName, String notifyKey) {
        final NotifyTask task = notifyTask(packageName, 2);
        task.setPayload(notifyKey);
        ExecutorPool.execute(task::process);
    }

    public void clearNotifyByIds(String packageName, int[] ids) {
        final NotifyTask task = notifyTask(packageName, 1);
        task.setIds(ids);
        ExecutorPool.execute(task::process);
    }
}
