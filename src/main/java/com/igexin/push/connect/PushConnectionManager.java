package com.igexin.push.connect;

/** Picks the address list for the socket connector (the connect side of push.connect.ConnectionManager). */
public final class PushConnectionManager {
    private static final PushConnectionManager INSTANCE = new PushConnectionManager();
    private final AddressPool current = new AddressPool();

    public static PushConnectionManager getInstance() {
        return INSTANCE;
    }

    public AddressPool getCurrentTask() {
        return current;
    }
}
