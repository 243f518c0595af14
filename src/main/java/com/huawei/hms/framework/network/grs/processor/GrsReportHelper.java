/*
 * Turns GrsResponse objects into ordered key/value maps for analytics and hands batches of
 * responses to a background report task. report() submits a ReportTask to the analytics executor
 * only when there is something to send and reporting is allowed. buildReportMap() fills the
 * outcome fields from either the exception or the reply, then the URL host and the timing values.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class GrsReportHelper {

    public static LinkedHashMap getReportMap(GrsResponse grsResponse) {
        return buildReportMap(grsResponse);
    }

    public static void report(ArrayList<GrsResponse> grsResponses, long time, JSONArray jsonArray, Context context) {
        // All four checks must pass; a null context, a null or empty list, or disabled reporting
        // drops the report silently.
        if (context != null && grsResponses != null && grsResponses.size() > 0 && HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new ReportTask(time, context, grsResponses, jsonArray));
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(GrsResponse grsResponse) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception exception = grsResponse.getException();
        String descKey = XorStringDecoder._se_v1("").intern();
        String codeKey = XorStringDecoder._se_v1("").intern();
        // codeKey and descKey are shared by both branches, so a failure and a reply fill the same
        // fields, and only failures add the anonymized message.
        if (exception != null) {
            linkedHashMapPack.put(codeKey, ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(descKey, exception.getClass().getSimpleName());
            linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put(codeKey, grsResponse.getCode());
            linkedHashMapPack.put(descKey, grsResponse.getDescription());
        }
        String hostKey = XorStringDecoder._se_v1("").intern();
        // A URL that will not parse only logs a warning, and the map is built without a host
        // entry.
        try {
            linkedHashMapPack.put(hostKey, new URL(grsResponse.getUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
        // Start and end are wall-clock times, while the elapsed value, added last, is the
        // monotonic duration measured by the task.
        long startTime = grsResponse.getStartTime();
        linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), startTime);
        long endTime = grsResponse.getEndTime();
        linkedHashMapPack.put(XorStringDecoder._se_v1("").intern(), endTime);
        linkedHashMapPack.put("", grsResponse.getElapsedTime());
        return linkedHashMapPack.getAll();
    }
}
