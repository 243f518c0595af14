package com.igexin.base.framework.net.socket.connection.callback;

/** Told when the socket reader stops. */
public interface ReaderCallback {
    void onFinished();

    void onError(Exception exception);

    void onIdle();
}
