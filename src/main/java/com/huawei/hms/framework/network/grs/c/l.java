package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.b_2;

/** An asynchronous request: queries and hands the response to the callback. */
final class l implements Runnable {
    private final m manager;
    private final com.huawei.hms.framework.network.grs.c.b.c payload;
    private final String serviceName;
    private final c requestContext;
    private final b_2 callback;

    l(m manager, com.huawei.hms.framework.network.grs.c.b.c payload, String serviceName, c requestContext,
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
