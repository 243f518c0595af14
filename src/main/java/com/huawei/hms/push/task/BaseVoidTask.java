/*
 * Base for push tasks whose CompletionSource carries no value. Each subclass keeps the URI,
 * message and transaction id given at construction and supplies doExecute, which receives the
 * client, the error code, the response body and the CompletionSource<Void>, plus the API level and
 * minimum APK version it needs.
 */
package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.CompletionSource;

public abstract class BaseVoidTask {
    private final String uri;
    private final String message;
    private final String transactionId;

    public BaseVoidTask(String uri, String message, String transactionId) {
        this.uri = uri;
        this.message = message;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body,
        CompletionSource<Void> completionSource);

    public abstract int getApiLevel();

    public abstract int getMinApkVersion();
}
