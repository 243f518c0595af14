package com.igexin.push.dispatch.codec;

/** The long connection's last status: -1 once it was lost. */
public final class PushStatus {
    public static int statusCode;

    private PushStatus() {
    }
}
