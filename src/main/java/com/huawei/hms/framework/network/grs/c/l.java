package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.b_2;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

/** An asynchronous request: queries and hands the response to the callback. */
final class l implements Runnable {
    private final m manager;
    private final ReportPayload payload;
    private final String serviceName;
    private final c requestContext;
    private final b_2 callback;

    l(m manager, ReportPayload payload, String serviceName, c requestContext,
        b_2 callback) {
        this.manager = manager;
        this.payload = payload;
        this.serviceName = serviceName;
        this.requestContext = requestContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        m.a(manager, manager.a(payload, serviceName, requestContext), callback);
    }
}
