package com.igexin.base.common.net;

import com.igexin.base.core.scheduler.EventListener;

/** A scheduler task bound to a connection address ("scheme://host:port"). */
public abstract class ConnectionTask extends EventListener {
    public String address;
}
