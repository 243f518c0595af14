/*
 * Performs one server query for GrsRequestManager. It builds a GrsRequestDispatcher from the
 * payload and the manager's listener, which receives successful responses, and runs the query on
 * the manager's own executor.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.processor.GrsRequestDispatcher;
import com.huawei.hms.framework.network.grs.report.ReportPayload;

import java.util.concurrent.Callable;

/** The server query of a request manager: its listener takes the response; the pending entry is dropped after. */
final class QueryCallable implements Callable<GrsResponseBase> {
    private final GrsRequestManager manager;
    private final ReportPayload payload;
    private final String serviceName;
    private final c requestContext;

    QueryCallable(GrsRequestManager manager, ReportPayload payload, String serviceName, c requestContext) {
        this.manager = manager;
        this.payload = payload;
        this.serviceName = serviceName;
        this.requestContext = requestContext;
    }

    @Override
    public GrsResponseBase call() {
        try {
            return new GrsRequestDispatcher(payload, GrsRequestManager.getListener(manager)).query(GrsRequestManager.getExecutor(manager), serviceName, requestContext);
        } finally {
            // Runs even when the query throws, using the same tag arguments as request. Later
            // calls then stop joining this finished Future and consult ExpiryCache again.
            manager.removePending(payload.getBaseInfo().getGrsParasTag(false, true, payload.getContext()));
        }
    }
}
