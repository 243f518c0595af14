package com.igexin.base.core.message;

import com.igexin.base.common.task.handler.Payload;
import com.igexin.base.core.scheduler.event.Event;

/** A protocol message with a command code; read messages go to the scheduler's EventHandlers as events. */
public abstract class AbstractMessage implements Payload, Event {
    public abstract void reset();

    public abstract int getCmd();
}
