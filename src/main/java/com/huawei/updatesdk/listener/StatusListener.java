/*
 * Callback that receives a status code together with its SafeIntent.
 */
package com.huawei.updatesdk.listener;

import com.huawei.updatesdk.intent.SafeIntent;

public interface StatusListener {
    void onStatusChanged(int status, SafeIntent intent);
}
