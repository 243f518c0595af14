package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Job scheduler: one-shot and periodic jobs, one per id.
public class JobManager {
    private static JobManager instance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> jobs = new HashMap<>();

    public abstract static class Job implements Runnable {
        public abstract String getId();
    }

    public static synchronized JobManager getInstance(Context context) {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    private boolean pending(String id) {
        ScheduledFuture<?> future = jobs.get(id);
        return future != null && !future.isDone();
    }

    // Runs the job once after the delay unless a job with its id is pending
    public synchronized void schedule(final Job job, int delaySeconds) {
        if (!pending(job.getId())) {
            jobs.put(job.getId(), executor.schedule(job, delaySeconds, TimeUnit.SECONDS));
        }
    }

    // Runs the job every interval; false when a job with its id is already scheduled
    public synchronized boolean schedulePeriodic(Job job, int intervalSeconds, int delaySeconds) {
        if (pending(job.getId())) {
            return false;
        }
        jobs.put(job.getId(), executor.scheduleAtFixedRate(job, delaySeconds, intervalSeconds, TimeUnit.SECONDS));
        return true;
    }

    public synchronized void cancel(String id) {
        ScheduledFuture<?> future = jobs.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }
}
