/*
 * Probes one address for a ConnectThread and runs on ConnectThread.executor. It opens a plain
 * socket to the owner's ConnectAddress with a 2.5 s timeout, stores the reached address, the
 * connect time and the end time, and closes the socket. Success or failure goes to the owner's
 * listener under the ConnectionListener class lock. The result is null if the thread is found
 * interrupted inside the try, and the owner's info otherwise.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ByteConverter;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class ConnectTask implements Callable {
  public final ConnectThread owner;

  public ConnectTask(ConnectThread connectThread) {
    owner = connectThread;
  }

  private ConnectAddress doConnect() {
    Thread.currentThread().hashCode();
    ConnectThread.executor.getActiveCount();
    // An interrupt seen here skips the probe entirely and returns owner.info unchanged.
    if (!Thread.currentThread().isInterrupted())
    {
      Socket socket = null;
      try {
        if (Thread.currentThread().isInterrupted()) {
          Thread.currentThread().getName();
          return null;
        }
        // waits until no other thread holds the listener lock
        synchronized (ConnectionListener.class) {
        }
        long millis = System.currentTimeMillis();
        // The second part returned by ByteConverter.splitAddress is used as the host, and the port
        // comes from the info.
        String[] address = ByteConverter.splitAddress(owner.info.getHost());
        socket = new Socket();
        // A connect that takes longer than 2500 ms throws and is reported below as a failure.
        socket.connect(new InetSocketAddress(address[1], owner.info.port), 2500);
        long millis2 = System.currentTimeMillis();
        // Passes the elapsed connect time and the end time, e.g. 180 for a start at 1000 and an
        // end at 1180.
        owner.info.set(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(socket.getInetAddress().getHostAddress()).append(XorStringDecoder._se_v1("").intern()).append(owner.info.port).toString(), millis2 - millis, millis2);
        owner.getName();
        DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(owner.getName()).append(XorStringDecoder._se_v1("").intern()).append(owner.info.getTimeout()).toString());
        synchronized (ConnectionListener.class) {
          if (owner.listener != null) {
            // Success is reported only if the task was not interrupted meanwhile, whereas failure
            // is reported even then.
            if (!Thread.currentThread().isInterrupted()) {
              owner.listener.onResult(ConnectConfig.ConnectResult.success, owner.info);
            }
          }
        }
      }
      catch (Exception ex)
      {
        owner.getName();
        DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(owner.getName()).append(XorStringDecoder._se_v1("").intern()).append(ex.toString()).toString());
        synchronized (ConnectionListener.class) {
          if (owner.listener != null) {
            // The info is reset before the listener sees it, so a failed address reaches the
            // listener cleared.
            owner.info.reset();
            owner.listener.onResult(ConnectConfig.ConnectResult.failure, owner.info);
          }
        }
      } finally {
        // The socket only tests reachability, so it is closed whether or not connect succeeded.
        if ((socket != null) && (!socket.isClosed())) {
          try {
            socket.close();
          }
          catch (Exception ex) {
          }
        }
        Thread.currentThread().hashCode();
        ConnectThread.executor.getActiveCount();
      }
    }
    return owner.info;
  }

  @Override
  public final Object call() {
    return doConnect();
  }
}
