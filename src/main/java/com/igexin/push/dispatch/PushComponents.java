package com.igexin.push.dispatch;

import android.os.SystemClock;

import com.igexin.net.connection.RunModes;
import com.igexin.push.connection.request.DisconnectRequest;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.mode.ModeSwitcher;

/** The push connection's parts: when the server last answered a heartbeat, and the reconnect back-off. */
public final class PushComponents {
    public long lastHeartbeatResponse;
    /** The reconnect back-off in use (hasBackoff: the client backs off at all). */
    public boolean hasBackoff = true;
    public BackoffPolicy backoff = new ReconnectBackoff();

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

    /** Starts the back-off again from its shortest delay. */
    public void reset() {
        com.igexin.push.core.PushConfig.reconnectDelay = 0L;
    }

    public static void switchMode(int mode) {
        ModeSwitcher.switchMode(mode);
        if (mode == RunModes.DISCONNECTED) { // the long connection closed: the core hears of it
            PushActionHandler.getInstance().onEvent(new DisconnectRequest());
        }
    }
}
