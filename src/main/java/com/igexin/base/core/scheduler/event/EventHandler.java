package com.igexin.base.core.scheduler.event;

/** Takes failed tasks and events registered under its id. */
public interface EventHandler {
    long getId();

    boolean handle(Event event);
}
