package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.c.GrsResponseBase;

/** Callback of an asynchronous GRS request: a() when no response came, a(response) otherwise. */
public interface b_2 {
    void a();

    void a(GrsResponseBase response);
}
