/*
 * Creates one scheduled pool of two threads on first use and hands that same pool to every later
 * caller.
 */
package com.meizu.cloud.pushsdk.registration.core.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The shared pool the push tasks schedule on. */
public class ExecutorPool {
    private static ScheduledExecutorService executor;

    /**
     * Synchronized so that two first callers cannot each create a pool.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(2);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
