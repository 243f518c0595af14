package com.huawei.updatesdk.listener;

import com.huawei.updatesdk.intent.SafeIntent2;

public interface ListenerRegistry {
    void notifyListeners(int status, SafeIntent2 intent);

    void addListener(StatusListener statusListener);

    void removeListener(StatusListener statusListener);
}
