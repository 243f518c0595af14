package com.igexin.base.framework.task.packet;

import com.igexin.base.core.scheduler.event.Event;

/** A packet read from the long connection, handed to the EventHandlers. */
public class PacketResult implements Event {
    public final Object packet;
    public boolean handled;

    public PacketResult(Object packet) {
        this.packet = packet;
    }

    @Override
    public int getPriorityGroup() {
        return 0;
    }

    @Override
    public long getHandlerId() {
        return 0L;
    }

    @Override
    public boolean isDiscarded() {
        return false;
    }

    @Override
    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
