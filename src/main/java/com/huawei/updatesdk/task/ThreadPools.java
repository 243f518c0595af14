/*
 * Holds two process-wide thread pools. Each pool names its threads through its own factory as a
 * prefix, a separator and a counter.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池简单工具类，提供几种基础的线程池实现
 */
public class ThreadPools
{
  /**
   * corePool keeps two threads and an unbounded queue, so extra tasks wait in the queue instead of
   * starting more threads.
   */
  public static final ThreadPoolExecutor corePool = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(XorStringDecoder._se_v1("").intern()));
  /**
   * With no core threads and an unbounded queue, cachePool queues every task and starts a worker
   * only when none exists. It therefore normally runs tasks on one thread at a time, and that
   * thread ends after 5 idle seconds.
   */
  public static final ThreadPoolExecutor cachePool = new ThreadPoolExecutor(0, 2, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(XorStringDecoder._se_v1("").intern()));
  
  public static class NamedThreadFactory
    implements ThreadFactory
  {
    private final AtomicInteger threadCount = new AtomicInteger();
    private String namePrefix;
    
    public NamedThreadFactory(String namePrefix)
    {
      this.namePrefix = namePrefix;
    }
    
    @Override
    public Thread newThread(Runnable runnable)
    {
      // The counter belongs to each factory instance and gives 1 to the first thread, so the two
      // pools number their threads independently.
      return new Thread(runnable, namePrefix + XorStringDecoder._se_v1("").intern() + threadCount.incrementAndGet());
    }
  }
}
