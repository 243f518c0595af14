package com.igexin.push.connection;

import com.igexin.push.message.BasePacket;

/** The push core's side of the long connection: events from the scheduler and the packets read. */
public interface PushListener {
    void onStart();

    boolean handle(BasePacket packet);

    boolean onEvent(Object event);

    void onStop();
}
