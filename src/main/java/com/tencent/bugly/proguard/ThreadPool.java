/*
 * Process-wide executor shared by background work such as DownloadTask fetches.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    /**
     * Two fixed threads; a third task waits in the queue until one of them is free.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
