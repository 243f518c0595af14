package com.igexin.push.core;

import com.igexin.base.util.HashUtil;

/** The settings store's name for the push client's state: the same statics as PushConfig. */
public class CoreState extends PushConfig {
    /** Takes a session id from the server; the client id is derived from it. */
    public static void applySession(long session) {
        sessionId = session;
        clientId = HashUtil.hash(String.valueOf(session));
    }
}
