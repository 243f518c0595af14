/*
 * Holds AlarmTaskScheduler's tasks in a priority queue ordered by the given comparator. Each offer
 * stamps a new sequence number and wakes waiters. next() blocks until the head's absolute due
 * time, arms the scheduler's alarm for it and records that time in nextWakeTime, which reads -1
 * when nothing is pending.
 */
package com.igexin.base.core.scheduler;

import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** The scheduler's task queue, ordered by due time, priority and sequence; next() waits for the head's due time. */
public final class EventBus<T extends EventListener> {
    public final PriorityBlockingQueue<T> tasks;
    public final AtomicInteger priorityCounter = new AtomicInteger();
    public final AtomicLong nextWakeTime = new AtomicLong(-1L);
    private final AtomicLong sequenceCounter = new AtomicLong();
    private final AlarmTaskScheduler scheduler;

    @SuppressWarnings("unchecked")
    public EventBus(Comparator comparator, AlarmTaskScheduler scheduler) {
        this.tasks = new PriorityBlockingQueue<T>(11, comparator);
        this.scheduler = scheduler;
    }

    public boolean enqueue(T task) {
        return offer(task);
    }

    /**
     * Removing first means re-offering a task that is already queued moves it instead of adding a
     * second copy. It also lets a changed delay take effect, because the queue places an element
     * only when it is inserted.
     */
    public synchronized boolean offer(T task) {
        task.sequence = sequenceCounter.incrementAndGet();
        tasks.remove(task);
        boolean added = tasks.offer(task);
        notifyAll();
        return added;
    }

    /** The next due task; null when interrupted. */
    public synchronized T next() {
        try {
            while (true) {
                T head = tasks.peek();
                if (head == null) {
                    nextWakeTime.set(-1L);
                    wait();
                    continue;
                }
                // Example: a head due at now + 5000 ms sets nextWakeTime to that time, arms the
                // alarm and waits up to 5000 ms. An offer's notifyAll ends the wait sooner, and
                // the new head is checked again.
                long wait = head.delay - System.currentTimeMillis();
                if (wait <= 0) {
                    nextWakeTime.set(-1L);
                    tasks.remove(head);
                    return head;
                }
                nextWakeTime.set(head.delay);
                scheduler.scheduleAlarm(head.delay);
                wait(wait);
            }
        } catch (InterruptedException e) {
            return null;
        }
    }

    public synchronized boolean remove(Class<?> type) {
        boolean removed = false;
        for (Iterator<T> it = tasks.iterator(); it.hasNext(); ) {
            if (type.isInstance(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public boolean containsType(Class<?> type) {
        for (T task : tasks) {
            if (type.isInstance(task)) {
                return true;
            }
        }
        return false;
    }
}
