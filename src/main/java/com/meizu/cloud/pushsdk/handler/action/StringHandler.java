/*
 * Extracts a string extra from matching push intents, stores it for the app's package, and passes
 * it to onStringReceived through dispatchNotification. Parsing also resets a stored int for the
 * package to 0.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

public class StringHandler extends IntentMessageHandler {

    public StringHandler(Context context, AbstractHandler handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 16;
    }


    @Override
    public void dispatchNotification(Object message, NotificationBuilder builder) {
        sendString((String)message, builder);
    }

    public void sendString(String value,  NotificationBuilder builder) {
        if (getCallback() != null) {
            getCallback().onStringReceived(getContext(), value);
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // The first action matches unconditionally. The second action matches only when its string
        // extra is non-empty.
        if(!XorStringDecoder._se_v1("").intern().equals(action)) {
            action = intent.getAction();
            return XorStringDecoder._se_v1("").intern().equals(action) && !TextUtils.isEmpty(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
        } else {
            return true;
        }
    }

    @Override
    public Object parseMessage(Intent intent) {
        return readStringExtra(intent);
    }

    public String readStringExtra(Intent intent) {
        // value is null if the extra is absent; it is passed to saveString and returned unchanged.
        String value = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        PushPackageUtils.saveString(getContext(), value, getContext().getPackageName());
        // Writes 0 after the string, so each newly saved value is paired with a reset int in the
        // same package storage.
        PushPackageUtils.saveInt(getContext(), 0, getContext().getPackageName());
        return value;
    }
}
