/*
 * Contract for keeping StatusListeners and passing each a status with its SafeIntent.
 */
package com.huawei.updatesdk.listener;

import com.huawei.updatesdk.intent.SafeIntent;

public interface ListenerRegistry {
    void notifyListeners(int status, SafeIntent intent);

    void addListener(StatusListener statusListener);

    void removeListener(StatusListener statusListener);
}
