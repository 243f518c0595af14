package com.igexin.push.core;

/** Constants of the push core. */
public final class CoreConsts {
    /** The push service the SDK declares; an app may name its own service instead. */
    public static final String defaultServiceName = com.igexin.sdk.PushService.class.getName();

    private CoreConsts() {
    }
}
