package com.igexin.push.report.timer;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.scheduler.EventListener;

import java.util.concurrent.TimeUnit;

/**
 * A timer task of AlarmTaskScheduler: it falls due after its delay, runs execute() on the dispatch thread and, while
 * periodic, is queued again for the time its last schedule() set.
 */
public abstract class ScheduledTask extends EventListener {
    /** The delay of a task that runs only once it is scheduled. */
    public static final long UNSCHEDULED = Long.MAX_VALUE / 2;
    public boolean periodic;

    public ScheduledTask(long delayMillis, byte type) {
        this.type = type;
        setDelay(delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Sets the next run and (re)queues the task on the scheduler. */
    public final void schedule(long time, TimeUnit unit) {
        setDelay(time, unit);
        cancelled = false;
        done = false;
        AlarmTaskScheduler.getInstance().eventBus.offer(this);
    }

    public final void schedule(long delayMillis) {
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }

    public int getTaskType() {
        return getType();
    }

    public int getTaskId() {
        return getType();
    }

    public void onFinish() {
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void finish() {
        repeat = periodic;
        super.finish();
        onFinish();
    }
}
