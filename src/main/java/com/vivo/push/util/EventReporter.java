/*
 * Builds MapCommands from an event id and string parameters and sends them through PushManager,
 * which queues them on the background thread.
 */
package com.vivo.push.util;

import android.content.Context;
import com.vivo.push.PushManager;
import com.vivo.push.command.MapCommand;
import java.util.HashMap;

/** Reports client events to the push service as MapCommands. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(long eventId, HashMap<String, String> params) {
        MapCommand command = new MapCommand(eventId);
        command.setParams(params);
        PushManager.getInstance().sendCommand(command);
    }

    public static void reportMessageEvent(Context context, long messageId, long eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", String.valueOf(messageId));
        // The app id is added only when PackageUtil finds one, so events from an app without it
        // carry just the message id.
        String appId = PackageUtil.getAppId(context, context.getPackageName());
        if (appId != null) {
            params.put(PackageUtil.META_APP_ID, appId);
        }
        reportEvent(eventId, params);
    }
}
