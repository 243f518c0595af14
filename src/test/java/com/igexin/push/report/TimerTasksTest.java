/*
 * Drives the three report timers directly through execute() with the startup and connection flags
 * forced on. It reads each next run from the timer's delay field, an absolute due time in
 * milliseconds. PollingTask arms HealthCheckTask unless paused, and HealthCheckTask picks its next
 * interval from the paused flag. ReportTask either queues an AckPacket on the ConnectionManager's
 * queue or waits one heartbeat. tearDown resets every static touched and pulls the timers off the
 * scheduler's bus.
 */
package com.igexin.push.report;

import static org.junit.Assert.*;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.push.config.Config;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.message.AckPacket;
import com.igexin.push.report.timer.HealthCheckTask;
import com.igexin.push.report.timer.PollingTask;
import com.igexin.push.report.timer.ReportTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class TimerTasksTest {
    /**
     * A fresh PollingTask per test; HealthCheckTask and ReportTask are singletons, so they are
     * removed from the shared scheduler in tearDown.
     */
    private final PollingTask polling = new PollingTask();
    private HealthCheckTask health;

    @Before
    public void setUp() {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        // the connectivity service is looked up by a hidden (empty) name: serve the real one under it
        ((ShadowContextImpl) Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext()))
                .setSystemService("", RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class));
        // the core's services count as started and connected, so the timers start no real connection here
        PushConfig.statusTaskSubmitted = PushConfig.reportTaskSubmitted = PushConfig.coreRefreshed = true;
        PushCore.CoreHolder.getInstance().connectionManager.connected = true;
        PushConfig.networkAvailable = true;
        Config.expireTime = 0L;
        health = HealthCheckTask.getInstance();
        health.suspended = true; // the scheduler's thread drops it when due instead of running it
    }

    @After
    public void tearDown() {
        health.cancel(); // the scheduler skips it even if it has taken it already
        // Removal is by identity so other tasks queued on the shared bus are left alone.
        AlarmTaskScheduler.getInstance().eventBus.tasks.removeIf(t -> t == polling || t == health || t == ReportTask.getInstance());
        health.suspended = false;
        PushConfig.statusTaskSubmitted = PushConfig.reportTaskSubmitted = PushConfig.coreRefreshed = false;
        PushCore.CoreHolder.getInstance().connectionManager.connected = false;
        PushConfig.networkAvailable = PushConfig.paused = PushConfig.loggedIn = false;
        PushConfig.failureCount = 0;
        PushConfig.healthCheckDelay = 0L;
        SDKUrlConfig.setConnectAddress("");
        com.igexin.net.connection.ConnectionManager.getInstance().taskQueue.clear();
    }

    /**
     * execute() stamps its due time somewhere between the two clock reads, so it must fall in
     * [before + expected, now + expected]; with expected 100, before 1000 and now 1003, anything
     * from 1100 to 1103 passes.
     */
    private static void assertDueIn(long expected, long before, long dueAt) {
        assertTrue("due at " + (dueAt - before), dueAt >= before + expected && dueAt <= System.currentTimeMillis() + expected);
    }

    @Test
    public void pollingArmsTheHealthCheckOnlyWhenTheClientMayConnect() throws Exception {
        health.delay = 0L;
        PushConfig.paused = true;
        // While paused the poll must not touch the health check, so its delay stays at the 0 set
        // above.
        polling.execute();
        assertEquals(0L, health.delay);

        PushConfig.paused = false;
        long before = System.currentTimeMillis();
        polling.execute();
        // Unpaused, polling sets healthCheckDelay to 100 ms, schedules the health check that far
        // out and reschedules itself after Config.DEFAULT_DELAY.
        assertEquals(100L, PushConfig.healthCheckDelay);
        assertDueIn(100L, before, health.delay);
        assertDueIn(Config.DEFAULT_DELAY, before, polling.delay);
    }

    @Test
    public void healthCheckChoosesItsNextRunByState() throws Exception {
        long before = System.currentTimeMillis();
        health.execute();
        // Connected and unpaused, the next check is 30 minutes out (1 800 000 ms); paused, it is
        // 20 minutes (1 200 000 ms).
        assertDueIn(1800000L, before, health.delay);

        PushConfig.paused = true;
        health.execute();
        assertDueIn(1200000L, before, health.delay);
    }

    @Test
    public void reportTaskSendsTheReportWhenPausedElseWaitsAHeartbeat() throws Exception {
        // The test reads the event queued on ConnectionManager's taskQueue rather than any socket
        // traffic, so nothing needs to listen on this address.
        SDKUrlConfig.setConnectAddress("socket://127.0.0.1:1");
        PushConfig.loggedIn = true;
        ReportTask report = ReportTask.getInstance();
        java.util.Queue<ChannelEvent> queue = com.igexin.net.connection.ConnectionManager.getInstance().taskQueue;
        queue.clear();

        long before = System.currentTimeMillis();
        report.execute();
        // Unpaused, nothing is queued and the report waits one StateManager heartbeat interval.
        assertTrue(queue.isEmpty());
        assertDueIn(StateManager.getInstance().getHeartbeatInterval(), before, report.delay);

        PushConfig.paused = true;
        report.execute();
        // Paused, the report is queued as a ChannelEvent whose payload is an AckPacket.
        assertTrue(queue.poll().payload instanceof AckPacket);
    }
}
