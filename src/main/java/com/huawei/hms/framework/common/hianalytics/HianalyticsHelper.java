/*
 * Singleton whose onEvent writes each event id and its fields to the info log. getReportExecutor
 * exposes one shared single-thread executor, so work submitted to it runs in order.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

/** Analytics front end: events go to the log (no analytics kit is in the app). */
public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = ExecutorsUtils.newSingleThreadExecutor("GRS_Report");

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public boolean isEnableReportNoSeed(Context context) {
        // Reporting is allowed whenever a context is given.
        return context != null;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
        // The map prints through its toString, for example "event x: {a=1}".
        Logger.i("HianalyticsHelper", "event %s: %s", eventId, data);
    }
}
