/*
 * Clears expired data across the push SDK's stores once an hour has passed. isExpired compares the
 * current time with lastTime, which setLastTime records. runCleanup purges feedback messages,
 * dispatcher caches and records, action handler caches and the SDK cache manager's entries.
 */
package com.igexin.push.report;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.SdkCacheManager;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.report.schedule.PeriodicTask;
import com.igexin.sdk.main.FeedbackImpl;

/**
 * 描述:每隔一小时，集中清除过期的消息
 */
public class CacheCleanTask implements PeriodicTask {
    public static final String TAG = "com.igexin.push.e.c";
    private static final long ONE_HOUR_MS = 60 * 60 * 1000;

    public long lastTime = 0;

    @Override
    public final void runCleanup() {
        DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
        // 清除 SDK 反馈表
        FeedbackImpl.getInstance().clearFeedbackMessage();

        PushActionDispatcher.getInstance().clearExpiredCache();
        PushActionDispatcher.getInstance().clearExpiredRecords();
        PushActionHandler.cleanupCache();
        PushActionHandler.cleanupActionCache();
        PushActionHandler.cleanupCache();
        PushActionHandler.cleanupMessageCache();

        SdkCacheManager.getInstance().removeExpiredEntries();
        SdkCacheManager.getInstance().removeExpiredRecords();
    }

    @Override
    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public final boolean isExpired() {
        long now = System.currentTimeMillis();
        // With lastTime still 0 the first check is true. After setLastTime(1000), a check at
        // 3,601,000 gives a gap of exactly one hour, which is not expired; one millisecond later
        // it is.
        return now - lastTime > ONE_HOUR_MS;
    }
}
