/*
 * Broadcast receiver and default callback for push events. onReceive rebuilds the command from the
 * intent, picks its handler through CommandFactory, gives the handler the application context and,
 * for notify handlers, this receiver as callback, then runs the handler on the receiving thread.
 * The callback methods here only log, apart from onNotificationMessageArrived returning false and
 * isAllowNet returning true; an app subclass overrides them.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.vivo.push.BasePushTask;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.command2.BaseNotifyHandler;
import com.vivo.push.command2.CommandFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.LogUtil;
import java.util.List;

/** The app's push receiver: turns a command from the push service into its handler, and hears the results. */
public class PushReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once SdkManager switches this off it stays off for the process, and every broadcast is
        // ignored before anything is parsed.
        if (!SdkManager.getInstance().isReceiverEnabled()) {
            return;
        }
        // Sets the shared PushManager context before any handler runs, so code that reaches the
        // context through PushManager has it.
        PushManager.getInstance().initialize(context);
        PushCommand command = CommandFactory.readCommand(intent);
        BasePushTask task = command == null ? null : CommandFactory.createTask(command);
        if (task == null) {
            // Covers both an unknown type, where command is null, and a known type that has no
            // handler.
            LogUtil.w(TAG, "no handler for " + command);
            return;
        }
        task.setContext(context.getApplicationContext());
        if (task instanceof BaseNotifyHandler) {
            ((BaseNotifyHandler) task).setCallback(this);
        }
        // Runs synchronously on the thread that called onReceive, so slow work in the handler
        // delays onReceive returning.
        task.run();
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        // False means the app does not show the notification itself.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.info(TAG, "clicked " + message.getMsgId());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        LogUtil.info(TAG, "message " + message.getMsgId());
    }

    @Override
    public void onAliasTagAdded(Context context, int code, List<String> aliases, List<String> tags, String label) {
        LogUtil.info(TAG, "added " + aliases + " " + tags + " " + code);
    }

    @Override
    public void onAliasTagRemoved(Context context, int code, List<String> aliases, List<String> tags, String label) {
        LogUtil.info(TAG, "removed " + aliases + " " + tags + " " + code);
    }
}
