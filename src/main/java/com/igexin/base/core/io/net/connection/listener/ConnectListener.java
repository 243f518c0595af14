package com.igexin.base.core.io.net.connection.listener;

import java.net.Socket;

/** Told how the socket connector ended; onCancel is the connector's name for onCancelled. */
public interface ConnectListener {
    void onConnected(Socket socket);

    void onError(Exception exception);

    default void onConnecting() {
    }

    default void onCancel() {
        onCancelled();
    }

    default void onCancelled() {
    }

    default void onFinished() {
    }
}
