package com.igexin.push.core.action;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.LoginResultPacket;

/** cmd 5: the server's answer to the login; the client is logged in from then on. */
public final class LoginResultAction extends BaseAction {
    @Override
    public boolean handle(Object message) {
        if (message instanceof LoginResultPacket) {
            PushConfig.loggedIn = true;
        }
        return true;
    }
}
