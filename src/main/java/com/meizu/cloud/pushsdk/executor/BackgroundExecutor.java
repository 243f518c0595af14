/*
 * Gives one shared executor for the process, which runs tasks one at a time in the order they
 * arrive on a single named thread. The instance is created when InstanceHolder is first
 * initialized, and class initialization makes that happen once. Tasks wait in a queue with no
 * bound instead of being turned away while the thread is busy.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池，注意corePoolSize和maxPoolSize一样
 *
 */
public class BackgroundExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private BackgroundExecutor() {
        // Core and maximum size are both 1, so the one thread is kept and never replaced by a
        // second one.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactoryBuilder().setNameFormat(XorStringDecoder._se_v1("").intern()).build());
    }

    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        private static BackgroundExecutor instance = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return instance;
        }
    }
}
