/*
 * Runs a periodic health check on the push connection and decides when the next check runs. If the
 * network is up, the screen is on, an account exists, the client is not paused, it is outside
 * quiet hours and isExpired is true, the check refreshes and syncs PushController and books itself
 * 30 minutes later. Otherwise it retries after 15 or 20 minutes. One shared instance is created
 * lazily, and PollingTask pulls the check forward through scheduleNext. Runs that come too close
 * together raise PushConfig.failureCount, and too many of them within a short window make the
 * check regenerate the device id.
 */
package com.igexin.push.report.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushController;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.core.storage.SaveIdTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.util.PushEnvChecker;

import java.util.concurrent.TimeUnit;

public final class HealthCheckTask extends ScheduledTask {

    /**
     * Returned by getTaskId; differs from the ids of ReportTask and PollingTask.
     */
    public static final int TASK_ID = -2147483641;
    private static final String EMPTY = "";
    private static HealthCheckTask INSTANCE;
    /**
     * Boot-clock time (elapsedRealtime, unaffected by wall-clock changes) of construction or of
     * the last id regeneration; it anchors the 72-second window in execute.
     */
    public long lastRealtime;
    /**
     * Wall-clock time of construction or of the last run that reached the refresh path; a run
     * starting under 2,500 ms after it counts as rapid.
     */
    private long lastRun;

    private HealthCheckTask() {
        // Passes the base constructor the same 1,200,000 value that execute uses as its 20-minute
        // retry delay.
        super(1200000L, (byte) 0);
        this.periodic = true;
        this.lastRun = System.currentTimeMillis();
        this.lastRealtime = SystemClock.elapsedRealtime();
    }

    private void setLastRealtime(long value) {
        lastRealtime = value;
    }

    /**
     * Synchronized, so concurrent first callers cannot each construct an instance: the null check
     * and the assignment both run under the class lock.
     */
    public static synchronized HealthCheckTask getInstance() {
        HealthCheckTask task = INSTANCE;
        if (task == null) {
            INSTANCE = new HealthCheckTask();
        }
        return INSTANCE;
    }

    /**
     * PushConfig.healthCheckDelay is shared state, and PollingTask sets it to 100 before calling
     * scheduleNext.
     */
    private void scheduleDefault() {
        scheduleNext(PushConfig.healthCheckDelay);
    }

    /**
     * The delay is in milliseconds, so 100 means the check runs about 0.1 s later.
     */
    public void scheduleNext(long delayMs) {
        String message = String.valueOf(delayMs);
        DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern() + message);
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        PushActionHandler.getInstance();
        PushActionHandler.initServices();
        boolean inQuietNow = PushEnvChecker.isInQuietHours(System.currentTimeMillis());
        boolean expired = PushEnvChecker.isExpired();
        // The fresh connectivity result is written back to PushConfig, so PollingTask's condition
        // sees the value measured here.
        PushConfig.networkAvailable = PushEnvChecker.isNetworkConnected();
        boolean paused = PushConfig.paused;
        boolean screenOn = PushConfig.screenOn;
        boolean hasAccount = PushConfig.hasAccount;

        // Builds one debug line holding the six inputs to canRun, in this order.
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(PushConfig.networkAvailable);
        sb.append(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(PushConfig.paused);
        sb.append(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(PushConfig.screenOn);
        sb.append(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(PushConfig.hasAccount);
        sb.append(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(inQuietNow);
        sb.append(XorStringDecoder._se_v1(EMPTY).intern());
        sb.append(expired);
        DebugLog.log(sb.toString());

        // All six must hold, and expired must be true. For example, if everything else is
        // satisfied but isExpired returns false, canRun is false and the 20-minute branch runs.
        boolean canRun = PushConfig.networkAvailable
                && PushConfig.screenOn
                && PushConfig.hasAccount
                && !PushConfig.paused
                && !inQuietNow
                && expired;

        if (canRun) {
            boolean pastCutoff = PushEnvChecker.isPastCutoff();
            boolean tokenEmpty = TextUtils.isEmpty(PushConfig.deviceToken);
            // A missing token blocks the refresh only before the cutoff; once past it, the refresh
            // runs even with an empty token.
            if (pastCutoff || !tokenEmpty) {
                DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern(), new Object[0]);
                // The gap is measured from lastRun: a gap of 1,000 ms adds one, a gap of 3,000 ms
                // adds nothing. The counter only grows here and is reset to 0 only after
                // regeneration.
                if (System.currentTimeMillis() - this.lastRun < 2500L) {
                    PushConfig.failureCount++;
                }
                // Many rapid runs shortly after the last reset: regenerate and persist the id
                if (PushConfig.failureCount > 30) {
                    long elapsed = SystemClock.elapsedRealtime();
                    // 72,000 ms is 72 s. Math.abs keeps the test valid even if elapsed is below
                    // lastRealtime. Outside the window the counter stays above 30, so every later
                    // rapid run repeats this test.
                    if (Math.abs(elapsed - this.lastRealtime) < 72000.0) {
                        SettingsStore settingsStore = SettingsStore.getInstance();
                        String oldClientId = PushConfig.deviceToken;
                        DebugLog.log(SettingsStore.LOG_PREFIX + XorStringDecoder._se_v1(EMPTY).intern() + PushConfig.deviceToken);
                        // The id is cleared before generateDeviceId, so PushConfig.deviceId, read
                        // just after, holds the newly generated value.
                        PushConfig.deviceId = null;
                        SettingsStore.generateDeviceId();
                        SettingsStore store = SettingsStore.getInstance();
                        String newId = PushConfig.deviceId;
                        AlarmTaskScheduler pool = AlarmTaskScheduler.getInstance();
                        SaveIdTask saveTask = new SaveIdTask(store, newId);
                        // The save runs on the alarm scheduler. The session is cleared and the
                        // counter reset immediately after submitting, without waiting for the save
                        // to finish.
                        pool.submit(saveTask, false, true);
                        SettingsStore.getInstance().clearSession();
                        PushConfig.failureCount = 0;
                        // Restarts the 72-second window from now.
                        HealthCheckTask.getInstance().setLastRealtime(SystemClock.elapsedRealtime());
                    }
                }
                // Updated after the rapid-run test, so the next run's gap is measured from this
                // run.
                this.lastRun = System.currentTimeMillis();
                PushController.refresh();
                PushController.sync();
                // 1,800,000 ms is 30 minutes.
                schedule(1800000L, TimeUnit.MILLISECONDS);
                return;
            }
            // 1,800,000 halved: a 15-minute retry while the token is missing before the cutoff.
            schedule(900000L, TimeUnit.MILLISECONDS);
            DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern(), new Object[0]);
        } else {
            DebugLog.log(XorStringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            // 1,200,000 ms is 20 minutes, used when any canRun condition fails.
            schedule(1200000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public int getTaskId() {
        return TASK_ID;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
