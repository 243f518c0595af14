/*
 * Handles push intents that carry a MessageV3 parcelable, accepting only those whose action and
 * push package each equal a fixed value. parseMessage reads the message from an intent extra,
 * onPreHandle only logs it, and onPostHandle uploads a click report built from the message fields.
 * dispatchNotification shows the notification through the builder before passing the message on to
 * the client.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ReportHandler extends NotificationHandler {

    public ReportHandler(Context context, AbstractHandler handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        return 8192;
    }

    @Override
    public void dispatchNotification(MessageV3 messageV3, NotificationBuilder builder) {
        // With a null builder nothing is shown and dispatchToClient is never reached.
        if(builder != null){
            builder.showNotification(messageV3);
            dispatchToClient(messageV3);
        }
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(),
                apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
        String action = intent.getAction();
        // A null action or package makes equals return false, so such intents are rejected.
        if(apkmanager.stringen.v1.XorStringDecoder.decode("").intern().equals(action)) {
            String packageName = this.getPushPackage(intent);
            if (apkmanager.stringen.v1.XorStringDecoder.decode("").intern().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPreHandle(Object message) {
        // Unchecked cast: the message must be the MessageV3 returned by parseMessage, or a
        // ClassCastException is thrown.
        this.reportDisplayed((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseMessageV3(intent);
    }

    @Override
    public void onPostHandle(Object message) {
        this.reportClicked((MessageV3) message);
    }

    @Override
    public int getType(Object message) {
        // Always 0 here, since resolveDisplayState ignores the message.
        return this.resolveDisplayState((MessageV3) message);
    }

    @Override
    public void reportDisplayed(MessageV3 messageV3) {
        DebugLogger.e(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(),
                apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        // Every field of the report comes from the message, and the message's own delay value is
        // passed along with it.
        ReportUtil.uploadReport(this.getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public int resolveDisplayState(MessageV3 messageV3) {
        return 0;
    }


    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // getParcelableExtra returns null when the extra is absent, so callers can receive a null
        // message.
        return intent.getParcelableExtra(apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
    }
}
