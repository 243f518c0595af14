package com.igexin.push.report.timer;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.report.CacheCleanTask;

import java.util.concurrent.TimeUnit;

/**
 * The heartbeat of the long connection: while logged in it sends a report once the heartbeat interval passed
 * without any packet from the server; each packet read (flush) puts the next heartbeat off. It also runs the hourly
 * cache clean-up.
 */
public final class StatusTask extends ScheduledTask {
    private static final StatusTask INSTANCE = new StatusTask();
    private final CacheCleanTask cacheClean = new CacheCleanTask();

    private StatusTask() {
        super(StateManager.getInstance().getHeartbeatInterval(), (byte) 0);
        periodic = true;
    }

    public static StatusTask getInstance() {
        return INSTANCE;
    }

    public void flush() {
        schedule(StateManager.getInstance().getHeartbeatInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        setDelay(StateManager.getInstance().getHeartbeatInterval(), TimeUnit.MILLISECONDS);
        if (PushConfig.loggedIn) {
            PushActionHandler.sendReport();
        }
        if (cacheClean.isExpired()) {
            cacheClean.setLastTime(System.currentTimeMillis());
            cacheClean.runCleanup();
        }
    }
}
