/*
 * Builds one analytics event from a batch of responses and sends it. The event carries the
 * timestamp and the current network type, the report map of one chosen response, and the pending
 * JSON array as a single string, to which the report maps of all other responses are appended.
 * Both the responses list and pendingJson are changed in place, so the caller's collections differ
 * after run.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable {
    public final ArrayList responses;
    public final Context context;
    public final long timestamp;
    public final JSONArray pendingJson;

    public ReportTask(long timestamp, Context context, ArrayList responses, JSONArray pendingJson) {
        this.timestamp = timestamp;
        this.context = context;
        this.responses = responses;
        this.pendingJson = pendingJson;
    }

    @Override
    public void run() {
        HianalyticsBaseData grsReportData = new GrsReportData();
        grsReportData.put(XorStringDecoder._se_v1("").intern(), this.timestamp);
        grsReportData.put(XorStringDecoder._se_v1("").intern(), NetworkUtil.getNetworkType(this.context));
        // report the first successful response, else the last one; the rest go into the pending list
        Iterator it = this.responses.iterator();
        // i works as a found flag: it becomes 1 only when a response whose m() returns true has
        // been reported and removed, and the loop stops at the first such response.
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GrsResponse response = (GrsResponse) it.next();
            if (response.m()) {
                grsReportData.put(GrsReportHelper.getReportMap(response));
                // Removing through the iterator takes the reported response out of the list, so
                // the later loop does not also put it into the pending array.
                it.remove();
                i = 1;
                break;
            }
        }
        // With no match, the last response is reported instead; for example, with three responses
        // and none matching, the third is reported and the first two go to the pending array.
        if (i == 0 && this.responses.size() > 0) {
            ArrayList list = this.responses;
            GrsResponse lastResponse = (GrsResponse) list.get(list.size() - 1);
            grsReportData.put(GrsReportHelper.getReportMap(lastResponse));
            this.responses.remove(lastResponse);
        }
        if (this.responses.size() > 0) {
            Iterator remaining = this.responses.iterator();
            while (remaining.hasNext()) {
                GrsResponse otherResponse = (GrsResponse) remaining.next();
                JSONObject jsonObject = new JSONObject(GrsReportHelper.getReportMap(otherResponse));
                this.pendingJson.put(jsonObject);
            }
        }
        // Entries that pendingJson already held count too, so the pending string is added even for
        // a batch of a single response when the array was not empty.
        if (this.pendingJson.length() > 0) {
            String pendingText = this.pendingJson.toString();
            grsReportData.put(XorStringDecoder._se_v1("").intern(), pendingText);
        }

        Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                new JSONObject(grsReportData.get()));
        HianalyticsHelper.getInstance().onEvent(grsReportData.get(), XorStringDecoder._se_v1("").intern());
    }
}
