/*
 * Routes an incoming push intent through a fixed chain of handlers, all built with the same
 * context and callback. The constructor fills the list once. handle then offers the intent to each
 * handler in list order and stops at the first one that reports it took the intent. So when two
 * handlers could take the same intent, the one added earlier wins, and moving an add call changes
 * which handler gets it.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.action.BooleanHandler;
import com.meizu.cloud.pushsdk.handler.action.MessageV3Handler;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.action.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.cancel.CancelNotificationHandler;
import com.meizu.cloud.pushsdk.handler.report.MessageV3ReportHandler;
import com.meizu.cloud.pushsdk.handler.report.ReportHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;

import java.util.ArrayList;
import java.util.List;

/** The handler chain, in the order of the handlers' types: an intent goes to each in turn until one handles it. */
public class MessageDispatcher {
    /**
     * Filled only in the constructor, so its order is exactly the order of the add calls below.
     */
    private final List<MessageHandler> handlers = new ArrayList<>();

    public MessageDispatcher(Context context, AbstractHandler callback) {
        handlers.add(new MessageV3Handler(context, callback));
        handlers.add(new NotificationHandler(context, callback));
        handlers.add(new ThroughMessageHandler(context, callback));
        // Fully qualified because a second StringHandler from the status package is added further
        // down, and the two simple names would clash as imports.
        handlers.add(new com.meizu.cloud.pushsdk.handler.action.StringHandler(context, callback));
        handlers.add(new BooleanHandler(context, callback));
        handlers.add(new SwitchStatusHandler(context, callback));
        handlers.add(new RegisterStatusHandler(context, callback));
        handlers.add(new UnRegisterStatusHandler(context, callback));
        handlers.add(new SubTagsStatusHandler(context, callback));
        handlers.add(new SubAliasStatusHandler(context, callback));
        handlers.add(new ReportHandler(context, callback));
        handlers.add(new com.meizu.cloud.pushsdk.handler.status.StringHandler(context, callback));
        handlers.add(new CancelNotificationHandler(context, callback));
        handlers.add(new MessageV3ReportHandler(context, callback));
    }

    /**
     * Returns true as soon as any handler accepts the intent, and false when all fourteen decline,
     * which tells the caller the intent went unhandled.
     */
    public boolean handle(Intent intent) {
        for (MessageHandler handler : handlers) {
            if (handler.handle(intent)) {
                return true;
            }
        }
        return false;
    }
}
