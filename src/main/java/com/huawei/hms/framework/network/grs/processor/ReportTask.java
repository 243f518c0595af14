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
    public final ArrayList c;
    public final Context b;
    public final long a;
    public final JSONArray d;

    public ReportTask(long timestamp, Context context, ArrayList responses, JSONArray pendingJson) {
        this.a = timestamp;
        this.b = context;
        this.c = responses;
        this.d = pendingJson;
    }

    @Override
    public void run() {
        HianalyticsBaseData grsReportData = new GrsReportData();
        grsReportData.put(XorStringDecoder._se_v1("").intern(), this.a);
        grsReportData.put(XorStringDecoder._se_v1("").intern(), NetworkUtil.getNetworkType(this.b));
        // report the first successful response, else the last one; the rest go into the pending list
        Iterator it = this.c.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GrsResponse response = (GrsResponse) it.next();
            if (response.m()) {
                grsReportData.put(GrsReportHelper.getReportMap(response));
                it.remove();
                i = 1;
                break;
            }
        }
        if (i == 0 && this.c.size() > 0) {
            ArrayList list = this.c;
            GrsResponse lastResponse = (GrsResponse) list.get(list.size() - 1);
            grsReportData.put(GrsReportHelper.getReportMap(lastResponse));
            this.c.remove(lastResponse);
        }
        if (this.c.size() > 0) {
            Iterator remaining = this.c.iterator();
            while (remaining.hasNext()) {
                GrsResponse otherResponse = (GrsResponse) remaining.next();
                JSONObject jsonObject = new JSONObject(GrsReportHelper.getReportMap(otherResponse));
                this.d.put(jsonObject);
            }
        }
        if (this.d.length() > 0) {
            String pendingText = this.d.toString();
            grsReportData.put(XorStringDecoder._se_v1("").intern(), pendingText);
        }

        Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(),
                new JSONObject(grsReportData.get()));
        HianalyticsHelper.getInstance().onEvent(grsReportData.get(), XorStringDecoder._se_v1("").intern());
    }
}
