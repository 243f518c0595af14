package com.igexin.base.core.scheduler.event;

/** Something the scheduler hands to an EventHandler. */
public interface Event {
    /** Below zero for tasks (EventListener), zero or more for plain events. */
    int getPriorityGroup();

    /** The id of the EventHandler that takes it; 0 offers it to every handler. */
    long getHandlerId();

    boolean isDiscarded();

    void setHandled(boolean handled);
}
