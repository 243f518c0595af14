package com.igexin.push.connection.request;

import com.igexin.base.core.scheduler.EventListener;

/** Asks the push core's handler to Disconnect; holds back the event queue until it is answered. */
public class DisconnectRequest extends EventListener {
}
