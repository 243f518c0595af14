package com.igexin.base.core.net;

import com.igexin.base.core.scheduler.EventListener;

/** A scheduler task that carries a packet. */
public class PacketTask extends EventListener {
    public Object payload;
}
