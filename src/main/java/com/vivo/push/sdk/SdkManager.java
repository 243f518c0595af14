/*
 * Process-wide switch that lets PushReceiver stop handling broadcasts; once turned off, nothing
 * here turns it back on.
 */
package com.vivo.push.sdk;

import com.vivo.push.util.LogUtil;

/** The client SDK's state as the push service sets it. */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    /**
     * volatile, so a change made on one thread is seen by the receiver on another.
     */
    private volatile boolean receiverEnabled = true;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void onReceiverDisabled() {
        receiverEnabled = false;
        LogUtil.info("SdkManager", "push receiver disabled");
    }

    public boolean isReceiverEnabled() {
        return receiverEnabled;
    }
}
