/*
 * Each run applies the same server on/off switch and interval as AppInfoTask, then keeps a growing
 * cache of records in sdkStore.sessionLog. It first empties the whole cache when the oldest record
 * is over seven days old or there are more than 300 records. It then appends a new record holding
 * the time, the site and app IDs, and the time-zone offset in hours. When intervalMillis has
 * passed since lastSessionReportTime, it sends the whole cache with code 301 and empties it, so
 * records pile up between sends.
 */
package com.getui.gtc.task;

import static com.getui.gtc.task.TaskScheduler.stripMarker;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.constants.AppConfig;
import com.getui.gtc.db.SdkStore;
import com.getui.gtc.db.CacheStore;
import com.getui.gtc.http.ServerApi;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.log.GtcLogger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 记录当前时间、时区等数据并按间隔上报
 */
public final class SessionLogTask implements Task {
    private boolean enabled = true;// 是否可用
    /**
     * 10,000 ms until a server value replaces it.
     */
    private long intervalMillis = 10 * 1000;// 发送间隔，单位毫秒

    @Override
    public final void run() {
        String intervalKey = XorStringDecoder._se_v1("").intern();
        String switchKey = XorStringDecoder._se_v1("").intern();

        Map<String, String> data = ServerApi.requestServer(null);
        if (data != null && data.size() > 0) {
            try {
                if (data.containsKey(switchKey)) {
                    enabled = Boolean.parseBoolean(data.get(switchKey));
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }

            try {
                if (data.containsKey(intervalKey)) {
                    intervalMillis = Long.parseLong(data.get(intervalKey)) * 1000;
                }
            } catch (Exception e) {
                GtcLogger.warn(e);
            }
        }

        if (!enabled) {
            String message = XorStringDecoder._se_v1("").intern();
            GtcLogger.warnMessage(message);
            return;
        }

        // 检查本地缓存数据是否过期或条数过多

        String sessionLog = CacheStore.getInstance().sdkStore.sessionLog;// 不为空查看本地数据是否超过条数，时间
        String recordSeparator = XorStringDecoder._se_v1("").intern();// 每条数据分隔符
        String timeFormat = XorStringDecoder._se_v1("").intern();// 时间数据时间格式
        if (!TextUtils.isEmpty(sessionLog)) {
            try {
                String[] sessionLogs = sessionLog.split(recordSeparator);// 按分隔符分割，得到数据列表

                String markerOfTime = XorStringDecoder._se_v1("").intern();// 记录内时间字段的分隔符

                // Records are appended in order, so the first record is the oldest, and its
                // leading time field drives the age check.
                String stopTime = sessionLogs[0].split(markerOfTime)[0];// 锁定第一条数据，得到其时间描述
                long totalTime = System.currentTimeMillis();// 当前时间
                // 1000 * 3600 * 24 * 7 = 604,800,000, below the int maximum of 2,147,483,647, so
                // it does not overflow.
                long timeOut = 1000 * 3600 * 24 * 7;// 时间概念定义，一周的毫秒数

                long stopTimeMillis = new SimpleDateFormat(timeFormat, Locale.CHINA)
                        .parse(stopTime).getTime();// 将最早的时间描述转为时间数据

                // 判断累积时间，超过七天，条数超过300条时清理缓存数据
                if (totalTime - stopTimeMillis > timeOut || sessionLogs.length > 300) {
                    CacheStore.getInstance().sdkStore.setSessionLog("");
                    String message = XorStringDecoder._se_v1("").intern();
                    GtcLogger.debug(message);
                }
            } catch (Exception e) {
                // Reached when the oldest time field does not parse with timeFormat; the cache is
                // then left as it is.
                String message = new StringBuilder(XorStringDecoder._se_v1("").intern())
                        .append(e.toString()).toString();
                GtcLogger.warnMessage(message);
            }
        }

        // 拼接本条数据并追加到缓存
        String time = stripMarker(new SimpleDateFormat(timeFormat, Locale.CHINA)
                .format(new Date()));// 当前发送时间

        String separator = XorStringDecoder._se_v1("").intern();
        String site = stripMarker(AppConfig.siteId);// 站点ID
        String appId = stripMarker(AppConfig.appId);// APPID
        String zoneSeparator = XorStringDecoder._se_v1("").intern();
        DimConfigLoader.DimConfigHolder.getInstance();
        Calendar calendar = Calendar.getInstance();
        // 时区偏移，单位小时
        double zoneOffsetHours = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3.6E06;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        String timeZone = stripMarker(numberFormat.format(zoneOffsetHours));// 时区

        String encodedData = time + separator + site + separator + appId + zoneSeparator + timeZone;

        SdkStore sdkStore = CacheStore.getInstance().sdkStore;
        if (!TextUtils.isEmpty(encodedData)) {
            String mergedData;
            if (!TextUtils.isEmpty(sdkStore.sessionLog)) {
                mergedData = new StringBuilder(sdkStore.sessionLog).append(recordSeparator)
                        .append(encodedData).toString();// 已存储数据合并本条数据
            } else {
                mergedData = encodedData;
            }
            // Memory is updated only after a successful save; if the save fails, sessionLog stays
            // unchanged and this record is not kept.
            if (sdkStore.save(7, mergedData)) {
                sdkStore.sessionLog = mergedData;
            }
        }

        // Read after the merge, so it includes the new record when the save succeeded.
        report = CacheStore.getInstance().sdkStore.sessionLog;// 读取已缓存的全部数据
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - CacheStore.getInstance().sdkStore.lastSessionReportTime >= intervalMillis) {
                ServerReporter.sendReport(report, 301);// 上报数据
                SdkStore store = CacheStore.getInstance().sdkStore;
                if (store.save(6, currentTime)) {
                    store.lastSessionReportTime = currentTime;
                }
                // The cache is emptied only after sendReport returns; if sendReport throws, the
                // catch skips this line and the records are kept for the next run.
                CacheStore.getInstance().sdkStore.setSessionLog("");// 发送后清空已存数据
            }
        } catch (Exception e) {
            String prefix = XorStringDecoder._se_v1("").intern();
            String message = new StringBuilder(prefix).append(e.toString()).toString();
            GtcLogger.errorMessage(message);
        }
    }

    private String report;
}
