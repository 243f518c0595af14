package com.igexin.base.core.scheduler;

import com.igexin.base.core.scheduler.event.Event;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Failed tasks and events waiting for their handler; paused while a connect or disconnect is pending. */
public final class EventQueue {
    private final ConcurrentLinkedQueue<Event> events = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    public void add(Event event) {
        events.offer(event);
    }

    public Event poll() {
        return paused ? null : events.poll();
    }

    public boolean isEmpty() {
        return paused || events.isEmpty();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
