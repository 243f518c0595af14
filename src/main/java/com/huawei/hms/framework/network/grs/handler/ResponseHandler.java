package com.huawei.hms.framework.network.grs.handler;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.processor.GrsResponse;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

/** Takes the first successful server response of a query. */
public interface ResponseHandler {
    void handleResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, ReportPayload payload);
}
