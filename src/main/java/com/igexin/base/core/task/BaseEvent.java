package com.igexin.base.core.task;

import com.igexin.base.core.scheduler.event.Event;

/** The base of request descriptions that a task carries out; handed to the EventHandlers when it is answered. */
public abstract class BaseEvent implements Event {
    private boolean handled;

    public void onStart() {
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
