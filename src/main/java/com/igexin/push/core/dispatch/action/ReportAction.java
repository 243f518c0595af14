package com.igexin.push.core.dispatch.action;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.message.CheckPacket;

/** cmd 37: the server checks that the client is there; it answers with a report (heartbeat). */
public final class ReportAction extends BaseAction {
    @Override
    public boolean handle(Object message) {
        if (message instanceof CheckPacket) {
            PushActionHandler.sendReport();
        }
        return true;
    }
}
