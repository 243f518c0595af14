package com.igexin.push.mode;

/** The long connection's current run mode (a RunModes code). */
public final class ModeSwitcher {
    private static volatile int mode;

    private ModeSwitcher() {
    }

    public static void switchMode(int newMode) {
        mode = newMode;
    }

    public static int getMode() {
        return mode;
    }
}
