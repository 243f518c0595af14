/*
 * Gives one shared executor for the process that starts a thread per task whenever no idle thread
 * is free. The instance is created when InstanceHolder is first initialized, and class
 * initialization makes that happen once.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Cached线程池，复用线程的线程池。
 *
 */
public class CachedExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private CachedExecutor() {

        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one, with no limit on the count. A thread idle for 60 seconds ends.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactoryBuilder().setNameFormat(XorStringDecoder._se_v1("").intern()).build());
    }

    public static CachedExecutor getInstance() {
        return CachedExecutor.InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }
}
