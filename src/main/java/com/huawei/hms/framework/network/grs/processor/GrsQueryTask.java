/*
 * Wraps one query as a Callable so it can be submitted to an executor. call hands the dispatcher,
 * the same executor, the service name and the request context to the static
 * GrsRequestDispatcher.runQueryWithRetry and returns its response.
 */
package com.huawei.hms.framework.network.grs.processor;

import com.huawei.hms.framework.network.grs.handler.RequestContext;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** Runs a dispatcher's query (with its retry on the full addresses) on the executor. */
public class GrsQueryTask implements Callable<GrsResponse> {
    private final GrsRequestDispatcher dispatcher;
    /**
     * The executor that runs this task is also handed on to runQueryWithRetry.
     */
    private final ExecutorService executor;
    private final String serviceName;
    private final RequestContext requestContext;

    public GrsQueryTask(GrsRequestDispatcher dispatcher, ExecutorService executor, String serviceName,
        RequestContext requestContext) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.serviceName = serviceName;
        this.requestContext = requestContext;
    }

    @Override
    public GrsResponse call() {
        return GrsRequestDispatcher.runQueryWithRetry(dispatcher, executor, serviceName, requestContext);
    }
}
