/*
 * Runs the manager's blocking request on a worker thread and passes its result to the callback. A
 * null result, from no network, a still-valid ExpiryCache entry or a failed query, arrives as
 * onNoResponse, and any other result arrives as onResponse.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.GrsRequestCallback;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

/** An asynchronous request: queries and hands the response to the callback. */
final class AsyncQuery implements Runnable {
    private final GrsRequestManager manager;
    private final ReportPayload payload;
    private final String serviceName;
    private final c requestContext;
    private final GrsRequestCallback callback;

    AsyncQuery(GrsRequestManager manager, ReportPayload payload, String serviceName, c requestContext,
        GrsRequestCallback callback) {
        this.manager = manager;
        this.payload = payload;
        this.serviceName = serviceName;
        this.requestContext = requestContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback makes delivery a no-op.
        GrsRequestManager.deliver(manager, manager.request(payload, serviceName, requestContext), callback);
    }
}
