/*
 * Turns matching push intents into a Boolean result for the app callback. matchesIntent selects
 * the intent by its action, parseMessage reads the extras into a Boolean, and dispatchNotification
 * hands that Boolean to onBooleanReceived. Whenever parsing yields true, it also writes to
 * package-scoped storage through PushPackageUtils.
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

public class BooleanHandler extends IntentMessageHandler {

    public BooleanHandler(Context context, AbstractHandler manager) {
        super(context, manager);
    }

    @Override
    public int getType() {
        // Type code 32. The sibling handlers use 2, 8 and 16, so each handler has a distinct power
        // of two.
        return 32;
    }

    public void sendBoolean(Boolean value, NotificationBuilder builder) {
        if (getCallback() != null) {

                // value is unboxed here, so the Boolean passed in must be non-null. The builder
                // argument is not used.
                getCallback().onBooleanReceived(getContext(), value.booleanValue());
        }
    }

    @Override
    public void dispatchNotification(Object message, NotificationBuilder builder) {
       sendBoolean((Boolean) message, builder);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Matches the first action string outright. The second action matches only when its string
        // extra is empty; a non-empty extra under that action is left unmatched here.
        if (XorStringDecoder._se_v1("").intern().equals(action)
                || (XorStringDecoder._se_v1("").intern().equals(intent.getAction())
                    && TextUtils.isEmpty(intent.getStringExtra(XorStringDecoder._se_v1("").intern())))) {
            return true;
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return readBooleanExtra(intent);
    }

    public Boolean readBooleanExtra(Intent intent) {
        // A missing boolean extra reads as false, so an absent state behaves like an explicit
        // false.
        boolean stateExtra = intent.getBooleanExtra(XorStringDecoder._se_v1("").intern(), false);
        String value = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        String extraMessage = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        String message = XorStringDecoder._se_v1("").intern() + stateExtra + XorStringDecoder._se_v1("").intern() + value + XorStringDecoder._se_v1("").intern() + extraMessage;
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), message);
        // 有值、状态为 false 且无附加信息时返回 false，否则清空已保存的值并返回 true
        if (!TextUtils.isEmpty(value) && !stateExtra && TextUtils.isEmpty(extraMessage)) {
            return false;
        }
        // Overwrites the package's saved string with an empty one before returning true. For
        // example, state true with value "abc" still reaches this line, while state false, value
        // "abc" and no extra message returned false above.
        PushPackageUtils.saveString(getContext(), "", getContext().getPackageName());
        return true;
    }
}
