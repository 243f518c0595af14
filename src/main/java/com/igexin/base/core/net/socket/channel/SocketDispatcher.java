package com.igexin.base.core.net.socket.channel;

import com.igexin.net.connection.ConnectionManager;

/** Asks the long connection to check itself: it connects when it has no socket. */
public final class SocketDispatcher {
    private static final SocketDispatcher INSTANCE = new SocketDispatcher();

    public static SocketDispatcher getInstance() {
        return INSTANCE;
    }

    public void postCheckMessage() {
        ConnectionManager.getInstance().requestDispatch();
    }
}
