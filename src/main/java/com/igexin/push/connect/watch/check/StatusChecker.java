package com.igexin.push.connect.watch.check;

/** The connection status check that the server's switch turns on. */
public final class StatusChecker {
    private static final StatusChecker INSTANCE = new StatusChecker();
    public boolean started;

    public static StatusChecker getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
