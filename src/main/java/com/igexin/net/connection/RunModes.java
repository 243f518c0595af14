package com.igexin.net.connection;

/** Connection message codes: a Handler message's what is the code minus one. */
public final class RunModes {
    public static final int RECONNECT = 1;
    public static final int CONNECT_CANCELLED = 2;
    public static final int CONNECTED = 3;
    public static final int TASK_DONE = 4;
    public static final int CHECK = 5;
    public static final int RESUME = 6;
    public static final int DISCONNECTED = 7;
    public static final int NORMAL = 8;
    /** The scheduler's run modes (push.connection.ConnectionManager.switchMode). */
    public static final int PRIMARY = 9;
    public static final int SECONDARY = 10;
    private static final int[] CODES = {RECONNECT, CONNECT_CANCELLED, CONNECTED, TASK_DONE, CHECK, RESUME, DISCONNECTED, NORMAL};

    private RunModes() {
    }

    public static int[] codes() {
        return CODES.clone();
    }
}
