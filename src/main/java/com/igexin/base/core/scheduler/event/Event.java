package com.igexin.base.core.scheduler.event;

/** Something the scheduler hands to an EventHandler; a plain event answers as the defaults do. */
public interface Event {
    /** Below zero for tasks (EventListener), zero or more for plain events. */
    default int getPriorityGroup() {
        return 0;
    }

    /** The id of the EventHandler that takes it; 0 offers it to every handler. */
    default long getHandlerId() {
        return 0L;
    }

    default boolean isDiscarded() {
        return false;
    }

    default void setHandled(boolean handled) {
    }
}
