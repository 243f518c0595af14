/*
 * Wraps the Future of a server request; it counts as running until the future is done, and done
 * covers normal completion, cancellation and failure alike.
 */
package com.huawei.hms.framework.network.grs.report;

import java.util.concurrent.Future;

/** A pending server request. */
public class PendingRequest {
    private final Future future;

    public PendingRequest(Future future) {
        this.future = future;
    }

    public Future getFuture() {
        return future;
    }

    public boolean isRunning() {
        return !future.isDone();
    }
}
