package com.huawei.updatesdk.framework.core.net.bean;

public interface RequestCallback {
    // on the worker thread, once the request (with its retries) ends
    void onResult(RequestBean request, Bean result);

    // on the main thread after the task finished
    void onComplete(RequestBean request, Bean result);
}
