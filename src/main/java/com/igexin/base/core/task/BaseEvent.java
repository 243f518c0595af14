package com.igexin.base.core.task;

import com.igexin.base.core.scheduler.event.Event;

/** The base of request descriptions that a task carries out; handed to the EventHandlers when it is answered. */
public abstract class BaseEvent implements Event {
    public void onStart() {
    }
}
