/*
 * Picks the connection channel by network type, socket on Wi-Fi and polling otherwise, and drives
 * start, refresh and release of the address lists behind it. getHandler records the last channel
 * in a static field and resets the entries of the channel that was left whenever the type changes.
 * Starting schedules the shared heartbeat task, whose runs call reconnect; release tears down the
 * pool, heartbeat and lists when a single XFR address is configured, or rebuilds and re-announces
 * the lists when several exist.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.PushEnvChecker;

import java.util.concurrent.ThreadPoolExecutor;

public class ConnectionManager
{
  private static ConnectionManager instance;
  private static final String TAG;

  /**
   * Last channel type seen by getHandler, first set from the Wi-Fi state when the singleton is
   * built.
   */
  private static int currentState;

  static
  {
    StringBuilder sb = new StringBuilder();
    sb.append(XorStringDecoder._se_v1("").intern());
    sb.append(ConnectionManager.class.getName());
    TAG = sb.toString();
  }

  private ConnectionManager()
  {
    currentState = PushEnvChecker.isWifiConnected() ? ConnectConfig.ChannelType.socket : ConnectConfig.ChannelType.polling;
  }

  public static synchronized ConnectionManager getInstance()
  {
    if (instance == null)
      instance = new ConnectionManager();
    return instance;
  }

  public static void startConnect()
  {
    if (!SDKUrlConfig.hasMultipleXfr())
    {
      DebugLog.log(new StringBuilder().append(TAG).append(XorStringDecoder._se_v1("").intern()).toString());
      return;
    }
    // Clears the stop state left by an earlier release; without this every heartbeat run would
    // only log and return.
    HeartbeatThread.getInstance().reset();
    AlarmTaskScheduler.getInstance().schedule(HeartbeatThread.getInstance(), false, true);
  }

  public final void reconnect()
  {
    if (!SDKUrlConfig.hasMultipleXfr())
      return;
    try
    {
      getHandler().refreshIfNeeded();
    }
    catch (Throwable e)
    {
      DebugLog.log(new StringBuilder().append(TAG).append(XorStringDecoder._se_v1("").intern()).toString() + e.toString());
    }
  }

  public final AddressPool getCurrentTask()
  {
    return getHandler().config;
  }

  public final void release()
  {
    boolean hasMultipleXfr = SDKUrlConfig.hasMultipleXfr();
    String message = XorStringDecoder._se_v1("").intern();
    if (!hasMultipleXfr)
    {
      // Same shutdown as ConnectThread.shutdownExecutor: only with exactly one XFR address, and
      // the null field lets a later connection build a new pool.
      if (SDKUrlConfig.getXfrAddress().length == 1)
      {
        ThreadPoolExecutor executor = ConnectThread.executor;
        if (executor != null)
        {
          try
          {
            executor.shutdownNow();
            ConnectThread.executor = null;
          }
          catch (Throwable e)
          {
          }
        }
      }
      HeartbeatThread.getInstance().stop();
      try
      {
        PollingConnection.getInstance().config.setAddresses(null);
        SocketConnection.getInstance().config.setAddresses(null);
        SocketConnection.getInstance().resetToSingle();
        PollingConnection.getInstance().resetToSingle();
        SocketConnection.getInstance();
        XfrListManager.cancelTasks();
        return;
      }
      catch (Throwable e)
      {
        DebugLog.log(new StringBuilder().append(TAG).append(message).toString() + e.toString());
        return;
      }
    }
    try
    {
      SocketConnection.getInstance();
      XfrListManager.cancelTasks();
      SocketConnection.getInstance().rebuildEntries();
      PollingConnection.getInstance().rebuildEntries();
      XfrListManager currentHandler = getHandler();
      if (currentHandler != null)
        currentHandler.notifyEntries();
    }
    catch (Throwable e)
    {
      DebugLog.log(new StringBuilder().append(TAG).append(message).toString() + e.toString());
    }
  }

  public final synchronized XfrListManager getHandler()
  {
    XfrListManager handler;
    if (PushEnvChecker.isWifiConnected())
      handler = SocketConnection.getInstance();
    else
      handler = PollingConnection.getInstance();
    int stage = handler.getChannelType();
    // Example: the last state was polling and Wi-Fi is now up, so SocketConnection reports socket,
    // the polling entries are reset and the socket handler is returned.
    if (stage != currentState)
    {
      // the channel changed, so the previous one is deactivated
      if (stage == ConnectConfig.ChannelType.socket)
      {
        XfrListManager previous = PollingConnection.getInstance();
        previous.resetEntries();
      } else if (stage == ConnectConfig.ChannelType.polling)
      {
        XfrListManager previous = SocketConnection.getInstance();
        previous.resetEntries();
      }
    }
    currentState = stage;
    return handler;
  }
}
