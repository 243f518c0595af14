/*
 * Ties the shared GRS state together: a services storage, a report storage and a request manager
 * that reports back to this object. Each successful server response is written through
 * handleResponse as two entries. The services go under the base info's parameter key and the
 * expiry under that key plus EXPIRY, which is the pair GrsClient reads.
 */
package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.GrsRequestManager;
import com.huawei.hms.framework.network.grs.handler.ResponseHandler;
import com.huawei.hms.framework.network.grs.processor.GrsResponse;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

/** GRS cache: a() services per lookup key, the request manager, the pending-services store. */
public class a implements ResponseHandler {
    public static final String EXPIRY = "#expiry";

    private final c cache;

    private final c reportCache;

    private final GrsRequestManager requestManager = new GrsRequestManager();

    public a(Context context) {
        cache = new c(context, "grs_services");
        reportCache = new c(context, "grs_report");
        // Without this registration, responses fetched by the manager would never reach the cache.
        requestManager.setListener(this);
    }

    public c a() {
        return cache;
    }

    public GrsRequestManager getRequestManager() {
        return requestManager;
    }

    public c getReportCache() {
        return reportCache;
    }

    @Override
    public void handleResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, ReportPayload payload) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        cache.b(key, response.i());
        cache.b(key + EXPIRY, response.a());
    }
}
