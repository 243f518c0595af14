/*
 * Relays a feedback command to the app, carrying a message id, task id, action, type and
 * timestamp. When the message id equals PushConfig.appId, a FeedbackCmdMessage is also sent
 * straight to the ConnectionSession. In every matching case, the same fields are broadcast through
 * PushConfig.appContext, using the intent from ConnectionSession.createBroadcastIntent.
 */
package com.igexin.push.core.dispatch.commands;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.ConnectionSession;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackCommand extends CommandHandler {
    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String timestampKey = XorStringDecoder._se_v1("").intern();
        String typeKey = XorStringDecoder._se_v1("").intern();
        String actionKey = XorStringDecoder._se_v1("").intern();
        String taskIdKey = XorStringDecoder._se_v1("").intern();
        String messageIdKey = XorStringDecoder._se_v1("").intern();
        String commandKey = XorStringDecoder._se_v1("").intern();

        try {
            // All five fields must be present; a missing one or a timestamp not readable as a long
            // throws, and the empty catch drops the whole command, so nothing is sent.
            if (jsonObject.has(commandKey) && jsonObject.getString(commandKey).equals(XorStringDecoder._se_v1("").intern())) {
                String messageId = jsonObject.getString(messageIdKey);
                String taskId = jsonObject.getString(taskIdKey);
                String action = jsonObject.getString(actionKey);
                String type = jsonObject.getString(typeKey);
                long timestamp = jsonObject.getLong(timestampKey);

                DebugLog.log(XorStringDecoder._se_v1("").intern() + messageId + XorStringDecoder._se_v1("").intern() + taskId + XorStringDecoder._se_v1("").intern() + action);
                
                ConnectionSession connectionSession = ConnectionSession.getInstance();
                String ownAppId = PushConfig.appId;
                // Feedback addressed to this app is also handed to the session directly
                if (ownAppId != null && ownAppId.equals(messageId)) {
                    Bundle bundle = new Bundle();
                    // The command key doubles as the bundle key for a numeric code: 10010 here for
                    // the direct session bundle, while the broadcast below uses 10006, the same
                    // code given to the FeedbackCmdMessage.
                    bundle.putInt(commandKey, 10010);
                    bundle.putSerializable(XorStringDecoder._se_v1("").intern(), new FeedbackCmdMessage(taskId, action, type, timestamp, 10006));
                    connectionSession.sendBundle(bundle);
                }
                // The broadcast is sent whether or not the direct session path ran, so a matching
                // app id receives the feedback by both routes.
                Intent intent = ConnectionSession.createBroadcastIntent();
                Bundle broadcastBundle = new Bundle();
                broadcastBundle.putInt(commandKey, 10006);
                broadcastBundle.putString(messageIdKey, messageId);
                broadcastBundle.putString(taskIdKey, taskId);
                broadcastBundle.putString(actionKey, action);
                broadcastBundle.putString(typeKey, type);
                broadcastBundle.putLong(timestampKey, timestamp);
                intent.putExtras(broadcastBundle);
                PushConfig.appContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
