package com.igexin.base.framework.net.socket.connection.callback;

import com.igexin.net.connection.ChannelEvent;

/** Told about the packet writer's progress; onComplete is the writer's name for onFinished. */
public interface PacketQueueEntry {
    void onFinished();

    void onSent(ChannelEvent event);

    void onError(Exception exception);

    default void onEvent(ChannelEvent event) {
        onSent(event);
    }

    default void onComplete() {
        onFinished();
    }
}
