/*
 * Creates executors whose threads carry a given name.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String name) {
        // The counter belongs to each pool, so threads are named "io-1", "io-2" and so on in
        // creation order.
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> new Thread(r, name + "-" + count.incrementAndGet()));
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        // Its single thread takes the name unchanged.
        return Executors.newSingleThreadExecutor(r -> new Thread(r, name));
    }
}
