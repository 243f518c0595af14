/*
 * Handles pass-through push messages that carry a payload for the app instead of a notification.
 * matchesIntent checks checkPermission(1, ...) first, then the action and the push package.
 * buildMessage copies the intent extras into a MessageV3, onPreHandle reports receipt through
 * ReportUtil, and handleMessage delivers the payload to the callback twice: once plain and once
 * with a JSON report. For one action, buildMessage returns null after passing the raw intent to
 * onIntentReceived. reportThroughMessage and handleMessage both skip a null message.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.model.ReportData;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ThroughMessageHandler extends IntentMessageHandler {
    public ThroughMessageHandler(Context context, AbstractHandler handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void handleMessage(MessageV3 message, NotificationBuilder builder) {
        // Both callbacks fire only when the payload is non-empty. The report JSON maps taskId to
        // pushId, seqId to appId and pushTimestamp to appKey, keeping the names the builder
        // defines.
        if (getCallback() != null && message != null && !TextUtils.isEmpty( message.getThroughMessage())) {
            getCallback().onThroughMessage(getContext(), message.getThroughMessage());
            getCallback().onThroughMessageWithReport(getContext(), message.getThroughMessage(),
                    ReportData.newBuilder().setPushId(message.getTaskId())
                            .setAppId(message.getSeqId())
                            .setAppKey(message.getPushTimestamp())
                            .setDeviceId(message.getDeviceId())
                            .build().toJson());
        }
    }

    @Override
    public void dispatchNotification(Object message, NotificationBuilder builder) {
        handleMessage((MessageV3)message,builder);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(XorStringDecoder._se_v1("").intern(),  XorStringDecoder._se_v1("").intern());
        String packageName = getPackageName(intent);
        if(!checkPermission(1,packageName)){
            return false;
        }
        String action = intent.getAction();
        if (XorStringDecoder._se_v1("").intern().equals(action)) {
            String pushPackageName = getPushPackage(intent);
            String packageNameOld = XorStringDecoder._se_v1("").intern();
            // An exact push package match is accepted. Otherwise, only an intent with no push
            // package is examined further.
            if (packageNameOld.equals(pushPackageName)) {
                return true;
            } else if (TextUtils.isEmpty(getPushPackage(intent))) {
                // The same decoded string serves as the extra key here. A non-empty value that
                // isPackageMatch rejects still counts as a match.
                String content = intent.getStringExtra(packageNameOld);
                if (!TextUtils.isEmpty(content) && !isPackageMatch(content)) {
                    return true;
                }
            }
        }
        // Any intent not accepted above falls through to a comparison of its action against one
        // more string.
        action = intent.getAction();
        return XorStringDecoder._se_v1("").intern().equals(action);
    }

    @Override
    public void onPreHandle(Object message) {
        reportThroughMessage((MessageV3)message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return buildMessage(intent);
    }

    public void reportThroughMessage(MessageV3 messageV3) {
        // Reporting needs both a device id and a task id; if either is missing, nothing is
        // uploaded.
        if (messageV3 != null && !TextUtils.isEmpty(messageV3.getDeviceId()) && !TextUtils.isEmpty(messageV3.getTaskId())) {
            // A package name parsed from the payload takes precedence over the package recorded
            // from the intent.
            String packageName = parseContent(messageV3.getThroughMessage());
            if (!TextUtils.isEmpty(packageName)) {
                ReportUtil.uploadThroughMessage(getContext(), packageName, messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
            } else {
                ReportUtil.uploadThroughMessage(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
            }
        }
    }

    public MessageV3 buildMessage(Intent intent) {
        MessageV3 messageV3 = new MessageV3();
        String action = intent.getAction();
        if (!XorStringDecoder._se_v1("").intern().equals(action)) {
            messageV3.setThroughMessage((intent.getStringExtra(XorStringDecoder._se_v1("").intern())));
            // The fields are cross-mapped: the message id goes into taskId, the app id into
            // deviceId, and the intent's task id into seqId. Reporting and handleMessage read them
            // back under these names.
            messageV3.setTaskId(getMessageId(intent));
            messageV3.setDeviceId(getAppId(intent));
            messageV3.setSeqId(getTaskId(intent));
            messageV3.setPushTimestamp(getTimestamp(intent));
            messageV3.setUploadDataPackageName(getPackageName(intent));
            return messageV3;
        } else {
            // 该 action 直接交给回调处理，不生成消息
            getCallback().onIntentReceived(getContext(), intent);
            return null;
        }
    }
}
