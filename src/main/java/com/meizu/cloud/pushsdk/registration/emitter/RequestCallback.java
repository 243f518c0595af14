package com.meizu.cloud.pushsdk.registration.emitter;

/** Told how a flush of the emitter went. */
public interface RequestCallback {
    void onSuccess(int successCount);

    void onFailure(int successCount, int failureCount);
}
