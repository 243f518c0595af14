/*
 * Handles push intents that carry a serialized MPushMessage to be shown as a notification.
 * matchesIntent accepts an intent only if checkPermission(0, ...) passes and both the action and
 * the push package equal the expected strings. parseMessage2 then deserializes the extra into a
 * MessageV3. handleNotification shows it through the builder and forwards it to the callback.
 * onPreHandle and onPostHandle report the display and the click to ReportUtil, using the message's
 * package, device, task, sequence, timestamp and delay fields.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.util.ReportUtil;
import com.meizu.cloud.pushsdk.notification.MPushMessage;

public class MessageV3Handler extends NotificationHandler {
    public MessageV3Handler(Context mContext, AbstractHandler mManager) {
        super(mContext, mManager);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void handleNotification(MessageV3 message, NotificationBuilder builder) {
        // With a null builder, the message is neither shown nor passed to the callback.
        if(builder != null) {
            builder.showNotification(message);
            // The callback receives an MzPushMessage converted from the MessageV3, not the
            // MessageV3 itself.
            getCallback().onNotificationMessage(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        String packageName = getPackageName(intent);
        // Permission type 0 gates this handler before any action comparison; ThroughMessageHandler
        // uses type 1.
        if(!checkPermission(0, packageName)){
            return false;
        }

        boolean matched = false;
        String action = intent.getAction();

        if (XorStringDecoder._se_v1("").intern().equals(action)) {
            String pushPackageName = getPushPackage(intent);
            if (XorStringDecoder._se_v1("").intern().equals(pushPackageName)) {
                matched = true;
            }
        }
        return matched;
    }

    @Override
    public void onPreHandle(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        reportDisplayed(messageV3);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessage2(intent);
    }

    @Override
    public void onPostHandle(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        reportClicked(messageV3);
    }

    /**
     * 上报通知栏显示消息
     */
    @Override
    public void reportDisplayed(MessageV3 messageV3) {
        ReportUtil.uploadNotificationShow(this.getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    /**
     * 上报通知栏消息被点击的消息
     */
    @Override
    public void reportClicked(MessageV3 messageV3) {
        ReportUtil.uploadNotificationClick(this.getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(),
                messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(),
                messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessage2(Intent intent) {
        // readPushMessage yields null when the extra is absent or of another type, and the task id
        // is then read from its result. The intent must therefore carry an MPushMessage.
        MPushMessage mPushMessage = readPushMessage(intent, XorStringDecoder._se_v1("").intern());
        MessageV3 messageV3 = MessageV3.parse(getPackageName(intent), getAppId(intent),
                mPushMessage.getTaskId(), mPushMessage);
        return messageV3;
    }

    private static MPushMessage readPushMessage(Intent intent, String name) {
        // Android 13 (API 33) added the typed getSerializableExtra. Older versions use the untyped
        // call plus an instanceof check, so a foreign Serializable becomes null instead of
        // throwing a ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(name, MPushMessage.class);
        }
        Serializable extra = intent.getSerializableExtra(name);
        return extra instanceof MPushMessage ? (MPushMessage) extra : null;
    }
}
