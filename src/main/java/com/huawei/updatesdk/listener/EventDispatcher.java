/*
 * Broadcasts status changes to registered listeners. One static registry holds the listener list.
 * The singleton's notifyStart, notifyDone and notifyFailed methods each pass a fixed status code
 * (1, 0 and 2) and the caller's intent to every registered listener, in registration order.
 * Adding, removing and notifying all lock the same list, so a registration change waits until any
 * notification pass in progress has finished.
 */
package com.huawei.updatesdk.listener;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher
{
  /**
   * Anonymous registry shared by all callers through getListener. Its list is its only state, and
   * each method synchronizes on that list.
   */
  private static ListenerRegistry listener = new ListenerRegistry()
  {
    private final List<StatusListener> listeners = new ArrayList();
    
    @Override
    public void notifyListeners(int status, SafeIntent intent)
    {
      synchronized (listeners)
      {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
          StatusListener statusListener = (StatusListener)iterator.next();
          // Listeners run on the notifying thread while the lock is held. An exception thrown by
          // one listener propagates out and skips the listeners after it.
          statusListener.onStatusChanged(status, intent);
        }
        return;
      }
    }
    
    @Override
    public void addListener(StatusListener statusListener)
    {
      synchronized (listeners)
      {
        // A null listener is ignored rather than stored, so notifyListeners never meets a null
        // entry.
        if (statusListener == null) {
          return;
        }
        // Duplicates are detected with equals, so a listener registered twice is still notified
        // only once.
        if (!listeners.contains(statusListener))
        {
          try
          {
            listeners.add(statusListener);
          }
          catch (UnsupportedOperationException e)
          {
            // Errors from add are logged and swallowed, and the listener then stays unregistered.
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
          }
          catch (ClassCastException e)
          {
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
          }
          catch (IllegalArgumentException e)
          {
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
          }
        }
        return;
      }
    }
    
    @Override
    public void removeListener(StatusListener statusListener)
    {
      synchronized (listeners)
      {
        try
        {
          // Removing a listener that was never added leaves the list unchanged.
          listeners.remove(statusListener);
        }
        catch (UnsupportedOperationException e)
        {
          LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
        return;
      }
    }
  };
  private static EventDispatcher sInstance = new EventDispatcher();
  
  private EventDispatcher() {}
  
  public static ListenerRegistry getListener()
  {
    return listener;
  }
  
  public static EventDispatcher getInstance()
  {
    return sInstance;
  }
  
  public void notifyStart(SafeIntent intent)
  {
    // Listeners must switch on these exact codes: 1 for start, 0 for done, 2 for failure.
    listener.notifyListeners(1, intent);
  }
  
  public void notifyDone(SafeIntent intent)
  {
    listener.notifyListeners(0, intent);
  }
  
  public void notifyFailed(SafeIntent intent)
  {
    listener.notifyListeners(2, intent);
  }
}
