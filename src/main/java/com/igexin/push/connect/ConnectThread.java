/*
 * Runs a connection attempt for one ConnectAddress on a thread pool shared by all instances,
 * keeping the Future so the attempt can be cancelled. The pool is created lazily, allows up to 12
 * threads with no idle core threads and hands work over through a SynchronousQueue, so a task
 * submitted while all 12 threads are busy is rejected. Listener changes and the listener-guarded
 * submission both lock on ConnectionListener.class, which keeps stop from racing a new submission.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectThread {
  private static final long KEEP_ALIVE_SECONDS = 60L;
  private static final String EMPTY = "";
  public ConnectionListener listener;
  public ConnectAddress info;
  public boolean connecting;

  public static ThreadPoolExecutor executor;
  public Future<ConnectAddress> future;

  private void setInfo(ConnectAddress address) {
    info = address;
  }

  private void setConnecting(boolean flag) {
    connecting = flag;
  }

  private static boolean isConnecting(ConnectThread connectThread) {
    return connectThread.connecting;
  }

  private static ConnectionListener getListener(ConnectThread connectThread) {
    return connectThread.listener;
  }

  private static ConnectAddress getInfoOf(ConnectThread connectThread) {
    return connectThread.info;
  }

  private static String describe(ConnectThread connectThread) {
    return connectThread.getName();
  }

  /**
   * Shuts the shared pool down only when exactly one XFR address is configured; clearing the field
   * lets the next submission build a new pool.
   */
  private static void shutdownExecutor() {
    if (SDKUrlConfig.getXfrAddress().length == 1)
    {
      ThreadPoolExecutor current = executor;
      if (current != null)
      {
        try
        {
          current.shutdownNow();
          executor = null;
        }
        catch (Throwable e)
        {
        }
      }
    }
  }

  private ConnectAddress getInfo() {
    return info;
  }

  /**
   * Submits only while a listener is set, so once stop has cleared it no new task starts.
   */
  private void startAsync() {
    synchronized (ConnectionListener.class) {
      if (listener != null) {
        if (executor == null) {
          executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
        }
        future = executor.submit(new ConnectTask(this));
      }
    }
  }

  private void submitTask() {
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue());
    }
    future = executor.submit(new ConnectTask(this));
  }

  /**
   * Interrupts a task that is still pending or running; a future that is already done or cancelled
   * is left in place.
   */
  private void cancelTask() {
    try {
      if ((future != null) && (!future.isCancelled()) && (!future.isDone())) {
        future.cancel(true);
        future = null;
      }
    }
    catch (Exception ex)
    {
    }
  }

  private static ThreadPoolExecutor getExecutor() {
    return executor;
  }


  public final void cancel() {
    getName();
    DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(getName())
        .append(XorStringDecoder._se_v1("").intern()).toString());
    cancelTask();
  }

  public final void setListener(ConnectionListener listener) {
    synchronized (ConnectionListener.class) {
      this.listener = listener;
    }
  }

  public final void stop() {
    setListener(null);
    cancelTask();
  }

  /**
   * Requires info to be set, since it reads both its host and its address.
   */
  public final String getName() {
    return new StringBuilder().append(info.getHost()).append(XorStringDecoder._se_v1("").intern()).append(info.address).toString();
  }
}
