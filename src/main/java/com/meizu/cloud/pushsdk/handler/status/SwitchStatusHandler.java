/*
 * Handles push-switch status intents. matchIntent checks the action and push package against
 * decoded constants. parseSwitchStatus builds a PushSwitchStatus from a text extra or a serialized
 * extra. When the status code equals a decoded constant, it logs the status and stores both the
 * notification-message and through-message switches for the intent's package. dispatchSwitchStatus
 * then hands the status to the callback, so the switches are stored before delivery.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

public class SwitchStatusHandler extends IntentMessageHandler {

    public SwitchStatusHandler(Context context, AbstractHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getProcessorType() {
        // Processor type 256 (2^8), distinct from the other handlers' values.
        return 256;
    }

    public void dispatchSwitchStatus(PushSwitchStatus pushSwitchStatus, NotificationBuilder builder) {
        // Skipped when no callback is set or the status is null.
        if (getCallback() != null && pushSwitchStatus != null) {
            getCallback().onPushStatus(getContext(), pushSwitchStatus);
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationBuilder builder) {
        // Unchecked cast; the message must be the PushSwitchStatus from parseMessage.
        dispatchSwitchStatus((PushSwitchStatus) message, builder);
    }

    @Override
    public boolean matchIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("")
                .intern(),
                XorStringDecoder._se_v1("")
                .intern());
        String action = intent.getAction();
        // The action is tested first, and the push package is read only for a matching action.
        if (XorStringDecoder._se_v1("")
                .intern().equals(action)) {
            String packageName = getPushPackage(intent);
            if (XorStringDecoder._se_v1("").intern()
                    .equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        PushSwitchStatus pushSwitchStatus = null;
        String content = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        // The text extra has priority; the serialized extra is read only when the text is null or
        // empty, and a wrong type there throws ClassCastException.
        if (!TextUtils.isEmpty(content)) {
            pushSwitchStatus = MessageParser.parsePushSwitchStatus(content);
        } else {
            pushSwitchStatus = (PushSwitchStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("")
                    .intern());
        }
        // Only a code equal to the constant updates the stored switches; because the constant is
        // the receiver of equals, a null code just skips the update.
        if (pushSwitchStatus != null && XorStringDecoder._se_v1("").intern().equals(pushSwitchStatus.getCode())) {
            // Switches are keyed by the package name taken from the intent, whereas the alias
            // handler keys on this app's own package.
            String packageName = getPackageName(intent);
            String log = XorStringDecoder._se_v1("")
                    .intern() + packageName
                    + XorStringDecoder._se_v1("")
                    .intern() + pushSwitchStatus;
            // The log line embeds the whole status through its string conversion.
            DebugLogger.e(XorStringDecoder._se_v1("")
                    .intern(), log);
            // Both switches are written from the same status, one after the other.
            PushPackageUtils.setNotificationMessageSwitch(getContext(), packageName, pushSwitchStatus.isSwitchNotificationMessage());
            PushPackageUtils.setThroughMessageSwitch(getContext(), packageName, pushSwitchStatus.isSwitchThroughMessage());
        }
        return pushSwitchStatus;
    }
}
