package com.huawei.hms.framework.network.grs.processor;

/** Hears each server response of a query; the tasks call onResponse, listeners implement onResult. */
public interface GrsResultListener {
    void onResult(GrsResponse response);

    default void onResponse(GrsResponse response) {
        onResult(response);
    }
}
