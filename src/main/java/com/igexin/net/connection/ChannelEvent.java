package com.igexin.net.connection;

import com.igexin.base.common.net.ConnectionTask;
import com.igexin.base.framework.net.PacketCodec;

/**
 * A packet to send on the long connection. One with an interval (seconds) and a trigger is armed again after it was
 * sent: when it falls due it is offered to the connection again.
 */
public class ChannelEvent extends ConnectionTask {
    public Object payload;
    public long interval;
    public long scheduleTime;
    public Trigger trigger;
    public Object target;

    public ChannelEvent(Object payload, Object target) {
        this.payload = payload;
        this.target = target;
    }

    /** An event for a connection address (MessageFactory); the address is its payload too. */
    public ChannelEvent(String address, PacketCodec codec) {
        this((Object) address, codec);
        this.address = address;
    }

    public void reset() {
        scheduleTime = 0L;
    }

    @Override
    public void run() {
        ConnectionManager.getInstance().offerTask(this);
    }

    /** Decides when an armed event is due again. */
    public static class Trigger {
        public boolean isDue(long now, ChannelEvent event) {
            return getRemainingDelay(now, event) <= 0L;
        }

        public long getRemainingDelay(long now, ChannelEvent event) {
            return event.scheduleTime + event.interval * 1000L - now;
        }

        public void onTriggered() {
        }
    }
}
