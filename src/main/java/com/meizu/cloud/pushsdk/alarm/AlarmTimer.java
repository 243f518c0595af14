/*
 * Runs a callback once, after a delay in milliseconds, through an exact AlarmManager alarm that
 * sends a broadcast back to a receiver registered only while that alarm is pending. The ready flag
 * controls the cycle. The constructor sets it, and schedule clears it, registers the receiver and
 * arms the alarm. onReceive sets it again before running the callback. cancel removes the alarm
 * and the receiver but leaves ready false, so schedule on that timer returns false afterwards.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

/**
 * @Description:精确的单次任务定时器。
 *
 * 注意此定时器只提供单次任务触发，不适用于高频重复的任务调度处理。
 */
public class AlarmTimer {

    private final Context context;
    private final Runnable callback;
    /**
     * Holds RTC_WAKEUP or RTC, chosen once in the constructor. Both measure the trigger time on
     * the wall clock given by System.currentTimeMillis().
     */
    private final int alarmType;
    private final long delay;
    private AlarmReceiver receiver;
    private AlarmManager alarmManager;
    /**
     * Holds the registration time of the current receiver as text. It is used only as a label in
     * log lines.
     */
    private String timeTag;
    private PendingIntent pendingIntent;
    /**
     * True while no alarm is pending. schedule refuses to run while it is false.
     */
    private boolean ready;

    /**
     * new AlarmTimer 可持wakeup alarm.
     *
     * context.getApplicationContext()
     * 此方式命名任务，无论页面退出，依旧执行
     *
     * @param context
     * @param callback 定时触发的任务回调
     * @param delay    单位：毫秒
     */
    public AlarmTimer(Context context, Runnable callback, long delay) {
        this(context, callback, delay, true);
    }

    /**
     * 构造函数：
     *
     * context.getApplicationContext()
     * 此方式命名任务，无论页面退出，依旧执行
     *
     * @param context
     * @param callback          定时触发的任务回调
     * @param delay             单位：毫秒
     * @param enableWakeUpAlarm 是否开启唤醒alarm 未开启只走非wakeup alarm.
     */
    public AlarmTimer(Context context, Runnable callback, long delay, boolean enableWakeUpAlarm) {
        // The application context outlives any single screen, so the receiver registered on it is
        // not tied to an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delay = delay;
        this.alarmType = enableWakeUpAlarm ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager)this.context.getSystemService(XorStringDecoder._se_v1("").intern());
        ready = true;
    }

    /**
     * 注册定时广播接收者
     * 
     */
    private void registerReceiver() {
        receiver = new AlarmReceiver();
        context.registerReceiver(receiver, new IntentFilter(XorStringDecoder._se_v1("").intern()));
        timeTag = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 内部不开放私有函数，不适用外部调用 配合cancel 注销广播
     */
    private void unregisterReceiver() {
        try {
            // The null check makes a second call a no-op, for example cancel after onReceive has
            // already unregistered.
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * 设置下次闹醒
     * 
     * @return 返回设置状态
     */
    public boolean schedule() {
        if (!this.ready) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
        // ready is cleared before the alarm is armed, so a second schedule call while this alarm
        // is pending returns false instead of registering a second receiver.
        this.ready = false;
        // The receiver is registered before the alarm is armed, so the broadcast cannot arrive
        // while nothing listens for it.
        registerReceiver();
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // The alarm fires at an absolute time, which may happen even while the device is idle. For
        // example, a delay of 5000 scheduled at time T fires at T + 5000.
        this.alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + this.delay, pendingIntent);
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + timeTag);
        return true;
    }

    /**
     * 取消定时任务。
     */
    public void cancel() {
        // The alarm is cancelled only after schedule has armed it and before it has fired, which
        // is when ready is still false.
        if (this.alarmManager != null && pendingIntent != null && !this.ready) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + timeTag);
            this.alarmManager.cancel(pendingIntent);
        }
        // The receiver is released even when no alarm was cancelled.
        unregisterReceiver();
    }

    public class AlarmReceiver extends BroadcastReceiver {

        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(XorStringDecoder._se_v1("").intern())) {
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + timeTag);
                // ready is reset and the receiver removed before the callback runs, so the
                // callback may call schedule again to start a new cycle.
                AlarmTimer.this.ready = true;
                unregisterReceiver();
                AlarmTimer.this.callback.run();
            }
        }
    }
}
