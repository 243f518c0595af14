package com.igexin.push.dispatch;

import android.os.SystemClock;

import com.igexin.push.mode.ModeSwitcher;

/** The push connection's parts; it keeps when the server last answered a heartbeat. */
public final class PushComponents {
    public long lastHeartbeatResponse;

    private PushComponents() {
    }

    public static final class Holder {
        private static final PushComponents INSTANCE = new PushComponents();

        public static PushComponents getInstance() {
            return INSTANCE;
        }
    }

    public void onHeartbeatResponse() {
        lastHeartbeatResponse = SystemClock.elapsedRealtime();
    }

    public static void switchMode(int mode) {
        ModeSwitcher.switchMode(mode);
    }
}
