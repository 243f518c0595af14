/*
 * Repeating singleton task that, on each run, refreshes PushConfig.networkAvailable and, when the
 * network is up, asks ConnectionManager to reconnect. Every run first sets the next delay from
 * ConnectConfig.checkInterval, so the interval is read again on each run. stop ends repetition and
 * cancels the task, and reset is needed before a new schedule does any work, as startConnect does.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.report.timer.ScheduledTask;
import com.igexin.push.util.PushEnvChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatThread extends ScheduledTask {
  private static HeartbeatThread instance;
  private static final String TAG = new StringBuilder(XorStringDecoder._se_v1("").intern()).append(HeartbeatThread.class.getName()).toString();
  public static final AtomicBoolean started = new AtomicBoolean(false);
  private boolean stopped;

  /**
   * 连接心跳线程
   */
  private HeartbeatThread() {
    super(10L, (byte) 0);
    periodic = true;
  }

  public final void delay(long delayMillis, TimeUnit unit) {
    setDelay(delayMillis, unit);
  }

  /**
   * 获取心跳线程对象
   * @return HeartbeatThread
   */
  public static synchronized HeartbeatThread getInstance() {
    if (instance == null) {
      instance = new HeartbeatThread();
    }
    return instance;
  }

  /**
   * 心跳线程
   */
  @Override
  public final void execute() {
    long intervalMillis = ConnectConfig.checkInterval;
    // Set before the stopped check, so even a stopped run leaves the next delay at the current
    // interval.
    setDelay(intervalMillis, TimeUnit.MILLISECONDS);
    if (stopped) {
      DebugLog.log(new StringBuilder().append(TAG).append(XorStringDecoder._se_v1("").intern()).toString());
      return;
    }

    String prefix = XorStringDecoder._se_v1("").intern();
    // The interval is logged in whole seconds, for example 90000 ms shows as 90.
    String debugStr = new StringBuilder().append(TAG).append(prefix).append(intervalMillis / 1000L).append(XorStringDecoder._se_v1("").intern()).toString();
    DebugLog.log(debugStr);

    // 检测是否有网
    PushConfig.networkAvailable = PushEnvChecker.isNetworkConnected();
    if(PushConfig.networkAvailable) {
      ConnectionManager.getInstance().reconnect();
    }else{
      DebugLog.log(new StringBuilder().append(TAG).append(prefix).append(intervalMillis / 1000L).append(XorStringDecoder._se_v1("").intern()).toString());
    }
  }

  @Override
  public final int getTaskType() {
    return 20150607;
  }

  public final void stop() {
    // Clearing periodic stops repetition, and stopped makes any run that still happens return
    // early.
    periodic = false;
    stopped = true;
    cancel();
  }

  /** Undoes stop(), so that the heartbeat runs again once it is scheduled. */
  public final void reset() {
    periodic = true;
    stopped = false;
    cancelled = false;
    done = false;
  }

}
