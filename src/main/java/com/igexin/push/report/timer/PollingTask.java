/*
 * Keeps one shared polling timer, held by Holder, that reschedules itself every intervalMs, which
 * starts at Config.DEFAULT_DELAY. When the same conditions HealthCheckTask requires are met, it
 * replaces any non-reconnect backoff policy with a ReconnectBackoff and pulls the health check
 * forward to 100 ms. start submits the task to the alarm scheduler and then books the first poll.
 * reschedule pushes the next poll a week out.
 */
package com.igexin.push.report.timer;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.config.Config;
import com.igexin.push.dispatch.BackoffPolicy;
import com.igexin.push.dispatch.PushComponents;
import com.igexin.push.dispatch.ReconnectBackoff;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushEnvChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTask extends ScheduledTask {
    public static final int TASK_ID = 20160629;
    public static final long ONE_WEEK_MS = 604800000L;
    private static final String TAG = "PollingTimerTask";
    private long intervalMs = Config.DEFAULT_DELAY;
    /**
     * Guards start so the task is submitted to the scheduler only on the first call.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);

    public PollingTask() {
        super(ONE_WEEK_MS, (byte) 0);
        periodic = true;
    }

    private void scheduleIn(long delayMs) {
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    private static PollingTask currentInstance() {
        return Holder.get();
    }

    @Override
    public void execute() {
        // The next poll is booked before any condition is checked, so polling continues whether or
        // not the conditions below hold.
        schedule(intervalMs, TimeUnit.MILLISECONDS);
        boolean inQuietNow = PushEnvChecker.isInQuietHours(System.currentTimeMillis());
        if (!PushConfig.paused && PushConfig.networkAvailable && PushConfig.screenOn && PushConfig.hasAccount && !inQuietNow && PushEnvChecker.isExpired()) {
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            PushComponents pc = PushComponents.Holder.getInstance();
            // Only an existing, non-null policy that is not already a ReconnectBackoff is
            // replaced; a null policy stays null.
            if (pc.hasBackoff) {
                BackoffPolicy policy = pc.backoff;
                if (policy != null && !(policy instanceof ReconnectBackoff)) {
                    pc.backoff = new ReconnectBackoff();
                }
            }
            // Writing this shared field also changes the delay that
            // HealthCheckTask.scheduleDefault uses.
            PushConfig.healthCheckDelay = 100L;
            HealthCheckTask.getInstance().scheduleNext(PushConfig.healthCheckDelay);
        }
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }

    public void start() {
        if (!registered.get()) {
            AlarmTaskScheduler.getInstance().submit(this, false, true);
            registered.set(true);
        }
        // Runs on every call, so calling start again moves the next poll intervalMs ahead.
        scheduleIn(intervalMs);
    }

    /**
     * 604,800,000 ms is 7 × 24 × 3,600 × 1,000, one week.
     */
    public void reschedule() {
        schedule(ONE_WEEK_MS, TimeUnit.MILLISECONDS);
    }

    public static final class Holder {
        /**
         * Created when Holder is first loaded; JVM class initialization makes this creation
         * thread-safe without locking.
         */
        private static final PollingTask INSTANCE = new PollingTask();

        private Holder() {}

        public static PollingTask get() {
            return INSTANCE;
        }
    }
}
