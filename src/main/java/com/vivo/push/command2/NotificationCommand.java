/*
 * Processes an incoming notification push command through a fixed sequence of checks and hands the
 * message to NotificationRunnable on the main thread. First it checks that the app package is
 * available. Then it sends a NotifyCommand for the message id. After that it checks the client's
 * push switch and, when enabled globally, the message signature. Each rejection sends a MapCommand
 * whose params hold the message id and, when non-empty, the app id, and then stops. The static
 * accessors let NotificationRunnable and NotificationCallbackImpl in this package reach the
 * handler's inherited context.
 */
package com.vivo.push.command2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotifyCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PackageUtil;

import java.util.HashMap;

/**
 * 通知消息处理
 */
public final class NotificationCommand extends BaseNotifyHandler {

    /**
     * Implemented by NotificationCallbackImpl, which the picture download task calls once the
     * outcome of showing the notification is known.
     */
    public interface NotificationCallback {
        void onDisplay();

        void onFail();
    }

    public NotificationCommand(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Every accessor in this group returns the same inherited context field; they differ only in
     * the call site that uses them.
     */
    public static Context getReceiverContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getLogContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getToastContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getStatsContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getStatsPackageContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getCountLogContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getConcatContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getBigPicContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getBigPicPackageContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getPicTaskContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getNetContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getCallbackStatsContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getCallbackStatsPackageContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getCallbackFailContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getCallbackFailPackageContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getPicLogContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getNetInfoContext(NotificationCommand command) {
        return command.context;
    }

    public static Context getBigPicLogContext(NotificationCommand command) {
        return command.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        String tag = XorStringDecoder.decode("").intern();
        // A null command is only logged; no event is sent.
        if (pushCommand == null) {
            LogUtil.error(tag, "");
            return;
        }
        // The switch is read here but tested only after the NotifyCommand has been sent.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The cast requires a NotificationItemCommand; any other PushCommand type throws
        // ClassCastException.
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) pushCommand;
        boolean packageAvailable = AppStatusUtil.isPackageAvailable(this.context, this.context.getPackageName());
        String appIdKey = XorStringDecoder.decode("").intern();
        String messageIdKey = XorStringDecoder.decode("").intern();
        // An unavailable package reports event 2101 and returns before the NotifyCommand below is
        // sent.
        if (!packageAvailable) {
            MapCommand mapCommand = new MapCommand(2101L);
            HashMap<String, String> params = new HashMap<>();
            params.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appId = PackageUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                params.put(appIdKey, appId);
            }
            mapCommand.setParams(params);
            PushManager.getInstance().sendCommand(mapCommand);
            return;
        }
        // Reached by every command that passes the package check, including those rejected by the
        // switch or signature checks further down.
        NotifyCommand notifyCommand = new NotifyCommand(String.valueOf(notificationItemCommand.getMessageId()));
        PushManager.getInstance().sendCommand(notifyCommand);
        LogUtil.debug(tag, XorStringDecoder.decode("").intern() + this.context.getPackageName() + XorStringDecoder.decode("").intern() + isEnablePush);
        // With push switched off in the client config, event 1020 is sent and the notification is
        // dropped.
        if (!isEnablePush) {
            MapCommand mapCommand2 = new MapCommand(1020L);
            HashMap<String, String> params2 = new HashMap<>();
            params2.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appId2 = PackageUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                params2.put(appIdKey, appId2);
            }
            mapCommand2.setParams(params2);
            PushManager.getInstance().sendCommand(mapCommand2);
            return;
        }
        // Verification runs only when sign checking is enabled on PushManager. It checks the
        // command's JSON against its sign using the app's sign key, and a mismatch reports event
        // 1021.
        if (PushManager.getInstance().isSignCheckEnabled()) {
            boolean signValid = verifySignature(PackageUtil.getSignKey(this.context), notificationItemCommand.getJson(), notificationItemCommand.getSign());
            if (!signValid) {
                MapCommand mapCommand3 = new MapCommand(1021L);
                HashMap<String, String> params3 = new HashMap<>();
                params3.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
                String appId3 = PackageUtil.getAppId(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(appId3)) {
                    params3.put(appIdKey, appId3);
                }
                mapCommand3.setParams(params3);
                PushManager.getInstance().sendCommand(mapCommand3);
                return;
            }
        }
        // A command without an item is logged and reported as event 1027 through
        // reportMessageEvent rather than through a MapCommand.
        InsideNotificationItem item = notificationItemCommand.getItem();
        if (item != null) {
            int targetType = item.getTargetType();
            String tragetContent = item.getTragetContent();
            LogUtil.debug(tag, XorStringDecoder.decode("").intern() + targetType + XorStringDecoder.decode("").intern() + tragetContent);
            // Posted with runOnMainThread, so callback, network and download handling in
            // NotificationRunnable run there, not in this method.
            PushExecutor.runOnMainThread(new NotificationRunnable(this, item, notificationItemCommand));
            return;
        }
        LogUtil.error(tag, XorStringDecoder.decode("").intern());
        LogUtil.verboseWithContext(this.context, XorStringDecoder.decode("").intern() + notificationItemCommand.getMessageId());
        EventReporter.reportMessageEvent(this.context, notificationItemCommand.getMessageId(), 1027L);
    }
}
