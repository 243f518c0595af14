/*
 * Delivers a registration result carried as a plain string. matchIntent accepts an intent only
 * when its action and push package equal decoded constants, parseString reads one string extra,
 * and dispatchString passes it to the callback's onRegister. Nothing is stored, and a missing
 * extra yields null, so the callback is skipped.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;

public class StringHandler extends IntentMessageHandler {

    public StringHandler(Context context, AbstractHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getProcessorType() {
        // Processor type 16384 (2^14), distinct from the other handlers' values.
        return 16384;
    }

    @Override
    public void dispatchMessage(Object message, NotificationBuilder builder) {
        dispatchString((String) message, builder);
    }

    public void dispatchString(String pushRegisterStatus, NotificationBuilder builder) {
        // Delivered only when a callback exists and the value is non-null; an empty string is
        // still passed on.
        if (getCallback() != null && pushRegisterStatus!=null) {
            getCallback().onRegister(getContext(), pushRegisterStatus);
        }
    }

    @Override
    public boolean matchIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("")
                .intern(),
                XorStringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        // The action is checked first, and getPushPackage is read only when the action matches;
        // both values must equal their constants.
        if (XorStringDecoder._se_v1("")
                .intern().equals(action)) {
            String packageName = getPushPackage(intent);
            if (XorStringDecoder._se_v1("")
                    .intern().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseString(intent);
    }

    public String parseString(Intent intent) {
        // Returns null when the extra is absent, and dispatchString then delivers nothing.
        return intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
    }
}
