/*
 * Base task for AlarmTaskScheduler. It carries the absolute due time, priority, sequence and
 * worker group used to order and route it, status flags, and no-op life-cycle hooks for subclasses
 * to override. As an Event, it reports its priority as its priority group, -1 by default so tasks
 * fall below plain events, and it counts as discarded once cancelled.
 */
package com.igexin.base.core.scheduler;

import com.igexin.base.core.scheduler.event.Event;
import com.igexin.base.core.scheduler.event.TaskCallback;
import com.igexin.base.core.scheduler.event.TaskObserver;

import java.util.concurrent.TimeUnit;

/** The base task of AlarmTaskScheduler: due time (delay), priority, sequence, worker group and life-cycle hooks. */
public abstract class EventListener implements Event {
    public static AlarmTaskScheduler scheduler;

    /**
     * A due time in epoch milliseconds, not a duration; EventBus compares it with
     * System.currentTimeMillis().
     */
    public volatile long delay;
    public int priority;
    public long sequence;
    public int groupId;
    public int type;
    public Object param;
    public TaskCallback callback;
    public volatile boolean repeat;
    public volatile boolean suspended;
    public volatile boolean done;
    public volatile boolean cancelled;
    public volatile boolean failed;
    public volatile boolean stopped;
    public Exception exception;
    public byte status;
    private int observerId;
    private TaskObserver observer;

    public EventListener() {
    }

    public EventListener(int groupId) {
        this.groupId = groupId;
    }

    public void run() {
    }

    public void prepare() {
    }

    public void execute() throws Exception {
        run();
    }

    public void afterExecute() {
    }

    /**
     * A repeating task is never marked done here, so it can run again; the callback is told either
     * way.
     */
    public void finish() {
        if (!repeat) {
            done = true;
        }
        if (callback != null) {
            callback.onTaskDone(this);
        }
    }

    public void onFailed() {
    }

    public void onException() {
    }

    public void onStop() {
    }

    public void cancel() {
        cancelled = true;
        onStop();
    }

    public int getType() {
        return type;
    }

    public void markStopped() {
        stopped = true;
    }

    public void release() {
    }

    public void onIdle() {
    }

    public int getPriority() {
        return -1;
    }

    public boolean isAsync() {
        return true;
    }

    /**
     * Example: setDelay(30, SECONDS) at 1,000,000 ms stores 1,030,000.
     */
    public final void setDelay(long time, TimeUnit unit) {
        delay = System.currentTimeMillis() + unit.toMillis(time);
    }

    /**
     * The observer hears each change under the id it was set with; with no observer, only the
     * field changes.
     */
    public final void setStatus(byte status) {
        this.status = status;
        if (observer != null) {
            observer.onStatus(observerId, status);
        }
    }

    public final void setObserver(int observerId, TaskObserver observer) {
        this.observerId = observerId;
        this.observer = observer;
    }

    @Override
    public int getPriorityGroup() {
        return getPriority();
    }

    @Override
    public boolean isDiscarded() {
        return cancelled;
    }
}
