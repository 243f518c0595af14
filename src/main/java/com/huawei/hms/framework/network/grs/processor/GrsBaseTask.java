/*
 * Holds everything one request to one address needs and picks the request kind from the storage.
 * With a storage it builds a GrsPostTask that also gets the storage; without one it builds a
 * GrsGetTask. Both receive the same URL, index, listener, context, service name and base info.
 */
package com.huawei.hms.framework.network.grs.processor;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.storage.GrsStorage;

import java.util.concurrent.Callable;

import lombok.Getter;

/** One request to one GRS address: a POST of the stored services when there is a storage, else a GET. */
@Getter
public class GrsBaseTask {
    private final String url;
    private final int index;
    private final GrsResultListener resultListener;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo baseInfo;
    private final GrsStorage storage;

    public GrsBaseTask(String url, int index, GrsResultListener resultListener, Context context, String serviceName,
        GrsBaseInfo baseInfo, GrsStorage storage) {
        this.url = url;
        this.index = index;
        this.resultListener = resultListener;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = baseInfo;
        this.storage = storage;
    }

    /**
     * Each call builds a new Callable, so every call yields an independent task to hand to an
     * executor.
     */
    public Callable<GrsResponse> getCallable() {
        return storage == null ? new GrsGetTask(url, index, resultListener, context, serviceName, baseInfo)
            : new GrsPostTask(url, index, resultListener, context, serviceName, baseInfo, storage);
    }
}
