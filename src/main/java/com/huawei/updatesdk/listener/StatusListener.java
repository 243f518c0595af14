package com.huawei.updatesdk.listener;

import com.huawei.updatesdk.intent.SafeIntent2;

public interface StatusListener {
    void onStatusChanged(int status, SafeIntent2 intent);
}
