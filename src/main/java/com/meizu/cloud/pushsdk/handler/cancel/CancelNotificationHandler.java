/*
 * Handles an intent that asks to remove a shown push notification. matchIntent accepts it only
 * when the action equals one decoded constant and the counter-config frequency, as text, equals
 * another. parseMessage3 builds a CancelMessage from intent extras. dispatchMessage cancels by
 * notification id through the system NotificationManager and the shared NotificationController,
 * and reportMessage sends cancel statistics. Each of these overrides a hook of
 * IntentMessageHandler.
 */
package com.meizu.cloud.pushsdk.handler.cancel;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushClientState;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.model.CancelMessage;
import com.meizu.cloud.pushsdk.handler.model.PushConfig;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class CancelNotificationHandler extends IntentMessageHandler {

    public CancelNotificationHandler(Context context, AbstractHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getProcessorType() {
        // Processor type 262144 (2^18); each handler in this package returns a different power of
        // two (256, 512, 4096, 16384, 262144).
        return 262144;
    }

    public void reportCancel(CancelMessage cancelMessage) {
        // Reads device id, task id, sequence id and push timestamp from the message statistics, so
        // getPushMessage() and getStatistics() must both be non-null or this throws
        // NullPointerException.
        ReportUtil.reportNotificationCancel(getContext(), cancelMessage.getPackageName(), cancelMessage.getPushMessage().getStatistics().getDeviceId(), cancelMessage.getPushMessage().getStatistics().getTaskId(), cancelMessage.getPushMessage().getStatistics().getSeqId(), cancelMessage.getPushMessage().getStatistics().getPushTimestamp());
    }

    public void cancelNotification(CancelMessage cancelMessage, NotificationBuilder builder) {
        // The service name is a decoded constant and the cast assumes a NotificationManager comes
        // back; when the lookup returns null, nothing is logged or cancelled.
        NotificationManager nm = (NotificationManager) getContext().getSystemService(XorStringDecoder._se_v1("")
                .intern());
        if (nm != null) {
            String log = XorStringDecoder._se_v1("")
                    .intern() + cancelMessage.getNotificationId();
            DebugLogger.e(XorStringDecoder._se_v1("")
                    .intern(), log);
            // cancel(int) removes only the notification posted with this id and no tag.
            nm.cancel(cancelMessage.getNotificationId());
            // The same id is also passed to the controller held by the PushClientState singleton;
            // this step is skipped when no controller is set.
            NotificationController notificationController = PushClientState.getInstance(getContext()).getNotificationController();
            if (notificationController != null) {
                notificationController.cancelNotification(cancelMessage.getNotificationId());
            }
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationBuilder builder) {
        // Unchecked cast, so the message must be the CancelMessage produced by parseMessage.
        cancelNotification((CancelMessage) message, builder);
    }

    @Override
    public boolean matchIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("")
                .intern(),
                XorStringDecoder._se_v1("")
                .intern());
        boolean flag = false;
        // Push config text from an extra; when it is missing or empty, type stays 0.
        String content = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        int type = 0;
        if(!TextUtils.isEmpty(content)) {
            PushConfig pushConfig = PushConfig.parse(content);
            if(pushConfig.getCounterConfig() != null) {
                // The frequency becomes the value compared below; a config without a counter
                // config leaves it at 0.
                type = pushConfig.getCounterConfig().getFrequency();
            }
        }

        String action = intent.getAction();
        String enableType = String.valueOf(type);
        // Both tests use exact string equality: frequency 3 becomes "3" and matches only if the
        // second constant is exactly "3". The constant is the receiver, so a null action just
        // fails the test.
        if(XorStringDecoder._se_v1("").intern().equals(action) && XorStringDecoder._se_v1("").intern().equals(enableType)) {
            flag = true;
        }

        return flag;
    }

    @Override
    public void reportMessage(Object message) {
        reportCancel((CancelMessage)message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        // Delegates to parseMessage3, so the base-class hook receives a CancelMessage.
        return parseMessage3(intent);
    }

    public CancelMessage parseMessage3(Intent intent) {
        String broadcastAction = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String title = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String messageId = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        String taskId = intent.getStringExtra(XorStringDecoder._se_v1("")
                .intern());
        // Taken from the inherited getPackageName(intent), not from an extra read here.
        String packageName = getPackageName(intent);
        // Constructor order differs from the read order: taskId, packageName, broadcastAction,
        // messageId, title. Any absent extra becomes a null field.
        return new CancelMessage(taskId, packageName, broadcastAction, messageId, title);
    }
}
