package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.c.GrsResponseBase;

/** Callback of an asynchronous GRS request. */
public interface GrsRequestCallback {
    void onNoResponse();

    void onResponse(GrsResponseBase response);
}
