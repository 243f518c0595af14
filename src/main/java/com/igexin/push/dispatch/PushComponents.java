package com.igexin.push.dispatch;

import com.igexin.push.mode.ModeSwitcher;

/** The push core's components (only what the networking uses). */
public final class PushComponents {
    private PushComponents() {
    }

    public static void switchMode(int mode) {
        ModeSwitcher.switchMode(mode);
    }
}
