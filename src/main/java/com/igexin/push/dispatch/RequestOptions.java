package com.igexin.push.dispatch;

import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.ConnectionManager;

/** A packet sent with a timeout: when no answer came in time, the connection is dispatched again. */
public final class RequestOptions extends ChannelEvent.Trigger {
    @Override
    public void onTriggered() {
        ConnectionManager.getInstance().requestDispatchRetry();
    }
}
