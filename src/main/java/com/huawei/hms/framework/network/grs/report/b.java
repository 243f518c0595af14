package com.huawei.hms.framework.network.grs.report;

import java.util.concurrent.Future;

/** A pending server request: a() its future, b() whether it is still running. */
public class b {
    private final Future future;

    public b(Future future) {
        this.future = future;
    }

    public Future a() {
        return future;
    }

    public boolean b() {
        return !future.isDone();
    }
}
