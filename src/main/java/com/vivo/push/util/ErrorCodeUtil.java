package com.vivo.push.util;

import com.vivo.push.PushManager;
import com.vivo.push.command.BaseCommand;

/** The error code of a client request: 0 when it can be sent. */
public final class ErrorCodeUtil {
    private ErrorCodeUtil() {
    }

    public static int getErrorCode(BaseCommand command) {
        int status = command.resolveTarget(PushManager.getInstance().getContext());
        // -1: no client id; other non-zero: the push service cannot take it
        return status == 0 ? 0 : status == -1 ? 1002 : 1003;
    }
}
