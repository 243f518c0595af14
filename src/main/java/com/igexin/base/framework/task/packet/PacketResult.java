package com.igexin.base.framework.task.packet;

import com.igexin.base.core.scheduler.event.Event;

/** A packet read from the long connection, handed to the EventHandlers. */
public class PacketResult implements Event {
    public final Object packet;

    public PacketResult(Object packet) {
        this.packet = packet;
    }
}
