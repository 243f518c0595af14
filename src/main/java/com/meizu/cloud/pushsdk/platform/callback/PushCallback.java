package com.meizu.cloud.pushsdk.platform.callback;

/** The caller's handle that a push task is created with. */
public interface PushCallback {
}
