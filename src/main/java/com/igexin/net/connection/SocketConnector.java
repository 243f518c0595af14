/*
 * Makes one outgoing TCP connection as a scheduled task and reports the outcome to a
 * ConnectListener. connect() resolves host and port from the configured address, connects, and
 * records SUCCESS or FAILURE in the inherited state unless it is already CANCELLED. onFinish()
 * then closes any socket that did not succeed and calls the listener method matching that state.
 * cancel() only changes the state, so a cancel during connect() takes effect when the attempt
 * returns.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.core.util.ByteConverter;
import com.igexin.base.core.io.net.connection.listener.ConnectListener;
import com.igexin.base.util.IOUtils;
import com.igexin.logging.DebugLog;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.ConnectionManager;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public final class SocketConnector extends BaseTask {

    private static final String EMPTY = "";
    /**
     * Timeout in milliseconds for socket.connect, so an unreachable host fails after ten seconds.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private Socket socket;
    private ConnectListener listener;

    public SocketConnector(ConnectListener listener) {
        super(TYPE, null);
        this.listener = listener;
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void cancel() {
        state = State.CANCELLED;
    }

    @Override
    public final void onFinish() {
        super.onFinish();

        DebugLog.log(
            XorStringDecoder
                ._se_v1(
                    EMPTY
                )
                .intern()
        );

        // a socket that is not handed over (failed or cancelled attempt) is closed here
        if (state != State.SUCCESS) {
            IOUtils.close(socket);
        }

        if (listener != null) {
            if (state == State.CANCELLED) {
                listener.onCancel();
            } else if (state == State.FAILURE) {
                // A failure with an empty message reports nothing, so the handler's listener never
                // posts its check message for it.
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else if (state == State.SUCCESS) {
                // The socket is assigned before connecting, so it is non-null whenever state is
                // SUCCESS.
                if (socket != null) {
                    listener.onConnected(socket);
                }
            }
        }

        // Dropping the listener means a later onFinish call notifies no one, so each attempt
        // reports at most once.
        listener = null;
    }


    @Override
    public final void connect() {

        super.connect();
        // Finishes the task the manager reports as current before the new attempt begins.
        ConnectionManager.getInstance().getCurrentTask().onFinish();

        String connectAddress = SDKUrlConfig.getConnectAddress();
        String host = null;
        int port = 0;

        try {

            String[] connectIP = ByteConverter.parseAddress(connectAddress);

            // The parseAddress result is read by position, with element 1 as the host and element
            // 2 as the port. A short array or a non-numeric port throws here.
            host = connectIP[1];
            port = Integer.parseInt(connectIP[2]);

        } catch (Exception e) {
            DebugLog.logLine(
                XorStringDecoder
                    ._se_v1(
                        EMPTY
                    )
                    .intern() + e.toString()
            );
            // The parse error is rethrown after logging, so connect() leaves without opening a
            // socket, changing state or setting done.
            throw e;
        }

        DebugLog.logLine(
            XorStringDecoder
                ._se_v1(
                    EMPTY
                )
                .intern() + connectAddress + XorStringDecoder._se_v1(EMPTY).intern()
        );

        ConnectListener connectListener = this.listener;
        if (connectListener != null) {
            connectListener.onConnecting();
        }

        socket = new Socket();

        try {
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, CONNECT_TIMEOUT);

            DebugLog.logLine(
                XorStringDecoder
                    ._se_v1(
                        EMPTY
                    )
                    .intern() + connectAddress + XorStringDecoder._se_v1(EMPTY).intern()
            );

            socket.getLocalAddress();
            socket.getLocalPort();
            DebugLog.logLine(
                XorStringDecoder
                    ._se_v1(
                        EMPTY
                    )
                    .intern()
                    +
                    socket.getLocalAddress()
                    +
                    XorStringDecoder._se_v1(EMPTY)
                        .intern()
                    +
                    socket.getLocalPort()
            );

            // A cancel that arrived while socket.connect was blocking keeps state CANCELLED.
            // onFinish then closes the fresh socket and calls onCancel instead of onConnected.
            if (state != State.CANCELLED) {
                state = State.SUCCESS;
            }
        } catch (Exception e) {
            if (state != State.CANCELLED) {
                state = State.FAILURE;
                errorMessage = e.toString();
            }
        }

        // done is set after success, failure or cancel alike, but not when address parsing threw.
        done = true;
    }
    public static final int TYPE = -2037;
}
