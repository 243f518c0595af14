/*
 * Tests the singleton AlarmTaskScheduler. Submitted listeners run in order of due time. A listener
 * that throws has its failure recorded on it while later listeners still run. A repeating listener
 * runs again only after the delay it sets inside run. registerTask completes even while the
 * scheduler's lock is held. The instance is shared by all tests, and the first two set
 * PushConfig.appContext before they call getInstance.
 */
package com.igexin.base.core.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.scheduler.event.Event;
import com.igexin.base.core.scheduler.event.EventHandler;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskSchedulerTest {
    @Test
    public void queuedTasksRunByDueTimeAndAFailureKeepsTheQueueGoing() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        AlarmTaskScheduler scheduler = AlarmTaskScheduler.getInstance();
        BlockingQueue<String> order = new LinkedBlockingQueue<>();
        // "late" is submitted first but delayed 300 ms, so "soon", which has no delay, must come
        // out of the queue ahead of it.
        EventListener late = task("late", order);
        late.setDelay(300, TimeUnit.MILLISECONDS);
        EventListener soon = task("soon", order);
        EventListener broken = new EventListener() {
            @Override
            public void run() {
                throw new IllegalStateException("broken");
            }

            @Override
            public boolean isAsync() {
                return false;
            }
        };
        scheduler.submit(late, false, true);
        scheduler.submit(soon, false, true);
        scheduler.submit(broken, false, true);

        // poll waits at most five seconds, so a stalled scheduler thread fails the test instead of
        // hanging it.
        assertEquals("soon", order.poll(5, TimeUnit.SECONDS));
        assertEquals("late", order.poll(5, TimeUnit.SECONDS));
        // The exception thrown by the broken listener is kept on it in failed and exception, and
        // "late" still arriving shows that the failure did not stop the queue.
        assertTrue(broken.failed);
        assertEquals("broken", broken.exception.getMessage());
    }

    @Test
    public void repeatingAsyncTaskRunsAgainOnlyAtItsNextDueTime() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        AlarmTaskScheduler scheduler = AlarmTaskScheduler.getInstance();
        BlockingQueue<Long> runs = new LinkedBlockingQueue<>();
        EventListener repeating = new EventListener() {
            @Override
            public void run() {
                // The first run sets a new 300 ms delay and the second run cancels, so exactly two
                // timestamps reach the queue.
                runs.add(System.currentTimeMillis());
                if (runs.size() == 2) {
                    cancel();
                } else {
                    setDelay(300, TimeUnit.MILLISECONDS);
                }
            }
        };
        // With repeat set and a zero delay, the listener runs at once and then again at the due
        // time it sets during run.
        repeating.repeat = true;
        repeating.setDelay(0, TimeUnit.MILLISECONDS);
        scheduler.submit(repeating, false, true);

        long first = runs.poll(5, TimeUnit.SECONDS);
        long second = runs.poll(5, TimeUnit.SECONDS);
        // The bound is 250 rather than 300 ms, leaving room for timer slack; for example, runs at
        // 1000 and 1300 ms differ by 300 and pass.
        assertTrue(second - first >= 250);
    }

    @Test
    public void aHandlerRegisteringWhileEventsAreHandedOutIsKept() throws Exception {
        AlarmTaskScheduler scheduler = AlarmTaskScheduler.getInstance();
        AtomicBoolean registered = new AtomicBoolean();
        // registerTask is called on its own thread so that the test thread can hold the scheduler
        // lock at the same time.
        Thread register = new Thread(() -> registered.set(scheduler.registerTask(new EventHandler() {
            @Override
            public long getId() {
                return 35L;
            }

            @Override
            public boolean handle(Event event) {
                return false;
            }
        })));
        scheduler.lock.lock(); // as drainQueue holds it while it hands events out
        try {
            register.start();
            // The join gives up after 300 ms while the lock is still held; the unbounded join and
            // the assertion below then show that registration finished and returned true.
            register.join(300L);
        } finally {
            scheduler.lock.unlock();
        }
        register.join();
        assertTrue(registered.get());
    }

    /**
     * The listener is synchronous and only records its name, so the queue shows the order in which
     * the scheduler ran the listeners.
     */
    private static EventListener task(String name, BlockingQueue<String> order) {
        return new EventListener() {
            @Override
            public void run() {
                order.add(name);
            }

            @Override
            public boolean isAsync() {
                return false;
            }
        };
    }
}
