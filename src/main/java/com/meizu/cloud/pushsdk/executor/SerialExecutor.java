/*
 * Gives one shared executor for the process, which runs tasks one at a time in the order they
 * arrive on a single thread. The instance is created when InstanceHolder is first initialized, and
 * class initialization makes that happen once.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程序列化任务线程池
 *
 */
public class SerialExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private SerialExecutor() {
        // The single worker runs at Thread.MAX_PRIORITY, and tasks queue up with no bound while it
        // is busy.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactoryBuilder().setPriority(Thread.MAX_PRIORITY)
                .setNameFormat(XorStringDecoder._se_v1("").intern()).build());
    }

    public static SerialExecutor getInstance() {
        return SerialExecutor.InstanceHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static class InstanceHolder {
        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }
}
