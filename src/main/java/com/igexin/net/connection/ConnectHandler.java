/*
 * Runs connection-control commands on a looper thread against the ConnectionManager singleton. A
 * command can start a socket connection, attach a ready socket, mark a reconnect, tear connections
 * down, or refresh the core and switch to normal mode. The manager's connector field stops a
 * second connect attempt from starting while one is pending. The attempt's listener hands a good
 * socket back to the manager, or posts a check message on error. Every exception is swallowed, so
 * a bad message is dropped.
 */
package com.igexin.net.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.io.net.connection.listener.ConnectListener;
import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushCore;
import com.igexin.push.mode.ModeSwitcher;

import java.net.Socket;

public final class ConnectHandler extends Handler {

    public ConnectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {

        try {
            // The switch key is the code stored at index msg.what in RunModes.codes(), not
            // msg.what itself. An index outside that array throws, and the catch below drops the
            // message.
            switch (RunModes.codes()[msg.what]) {
                case 1: {
                    ConnectionManager m = ConnectionManager.getInstance();
                    Socket socket = m.socket;
                    boolean connected = socket != null && !socket.isClosed();
                    // A new attempt starts only when there is no open socket and no attempt in
                    // flight. For example, a closed socket with connector still set falls to the
                    // else branch and only logs.
                    if(!connected && m.connector == null) {

                        DebugLog.logLine(
                            XorStringDecoder
                                ._se_v1(
                                    ""
                                )
                                .intern()
                        );

                        // The connector is stored on the manager before it is scheduled, so a
                        // repeated case-1 message arriving in the meantime sees it and does
                        // nothing.
                        m.connector = new SocketConnector(new ConnectListener() {
                            @Override
                            public void onConnecting() {

                            }

                            @Override
                            public void onConnected(Socket socket) {
                                m.reconnecting = false;
                                m.attachSocket(socket);
                            }

                            @Override
                            public void onError(Exception e) {
                                m.postCheckMessage(); // the connect failed: close, so that the back-off tries again
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        AlarmTaskScheduler.getInstance().add(m.connector, true);
                    } else {
                        DebugLog.logLine(
                            XorStringDecoder
                                ._se_v1(
                                    ""
                                ).intern()
                                +
                                connected
                                +
                                XorStringDecoder
                                    ._se_v1(
                                        ""
                                    )
                                    .intern()
                                +
                                m.connector
                        );

                    }
                    break;
                }
                case 3:
                    ConnectionManager.getInstance().attachSocket((Socket)msg.obj);
                    break;
                case 4: {
                    ConnectionManager m = ConnectionManager.getInstance();
                    // Only the first case-4 message after every connection has closed acts. While
                    // reconnecting stays true, further ones are no-ops until onConnected clears
                    // it.
                    if(m.allClosed() && !m.reconnecting) {
                        m.clearScheduled();
                        m.reconnecting = true;
                    }
                    break;
                }
                case 5: {
                    ConnectionManager m = ConnectionManager.getInstance();
                    m.cancelPendingTasks();
                    // Because && binds tighter than ||, this reads as (no connector, no writer and
                    // no reader) or allClosed(). With a connector present and nothing yet closed,
                    // closeAll() runs instead of just clearing the schedule.
                    if(m.connector == null && m.writer == null && m.reader == null || m.allClosed()) {
                        m.clearScheduled();
                    } else {
                        m.closeAll();
                    }
                    break;
                }
                case 6:
                    ConnectionManager.getInstance();
                    PushCore.CoreHolder.refresh();
                    ModeSwitcher.switchMode(RunModes.NORMAL);
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Ignored
        }
    }
}
