/*
 * Holds a fixed task list built in the static initializer, with SessionLogTask first and
 * AppInfoTask second. start() hands each task to ScheduleQueue with a 10,000 ms value. stripMarker
 * is the field cleaner that both tasks call before joining fields with separators.
 */
package com.getui.gtc.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定时任务调度
 */
public final class TaskScheduler {
    // 任务列表
    private static List<Task> tasks = new ArrayList<>();

    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        //任务添加
        tasks.add(new SessionLogTask());
        tasks.add(new AppInfoTask());
    }

    /**
     * 替换参数数据中的分隔符
     *
     * @param str 上传参数
     * @return 替换后的参数，参数为空时返回空字符串
     */
    public static String stripMarker(String str) {
        // Null and empty input both return "", so callers never put "null" into a record through
        // this method.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String marker = XorStringDecoder._se_v1("").intern();
        if (str.contains(marker)) {
            String replacement = XorStringDecoder._se_v1("").intern();
            str = str.replace(marker, replacement);
        }
        return str;
    }

    /**
     * 调度任务
     */
    public static void start() {
        // getAndSet lets only the first call schedule the tasks; later or concurrent calls return
        // at once, so no task is queued twice.
        if (started.getAndSet(true)) {
            return;
        }
        for (Task task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }
}
