/*
 * Acts on a notification command addressed to this app. execute checks that the command content
 * equals this package name, cancels the notification through NotifyAdapterUtil and sends a command
 * 1030 built from the message id, package name and app id. It then acts on the message's skip
 * type: open the app, open a URI, do nothing, or start an intent parsed from a URI string. After a
 * handled action it queues the message callback. Rejected intents, unknown skip types and commands
 * for other packages get only a log line. putExtras is the single routine that copies message
 * parameters into outgoing intents, including those built by LaunchTask.
 */
package com.vivo.push.command2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushExecutor;
import com.vivo.push.PushManager;
import com.vivo.push.PushCommand;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotificationUtil;
import com.vivo.push.util.PackageUtil;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class SkipActionHandler extends BaseNotifyHandler {
    public SkipActionHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Static accessor to the inherited context field, for code outside this class.
     */
    public static Context getContext(SkipActionHandler handler) {
        return handler.context;
    }

    /**
     * Package-level route to the private putExtras, used by LaunchTask; returns the same intent.
     */
    public static Intent appendParams(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    @Override // com.vivo.push.BasePushTask
    public final void execute(PushCommand pushCommand) {
        NotificationCommand notificationCommand = (NotificationCommand) pushCommand;
        InsideNotificationItem item = notificationCommand.getItem();
        String tag = XorStringDecoder.decode("").intern();
        // With no notification item there is nothing to act on, so nothing is cancelled or
        // reported.
        if (item == null) {
            LogUtil.d(tag, XorStringDecoder.decode("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationUtil.toUpsMessage(item);
        String content = notificationCommand.getContent();
        // The command content must equal this app's package name; otherwise only a log line is
        // written at the end.
        boolean equals = this.context.getPackageName().equals(content);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // The map carries one fixed pair, the message id as decimal text, this package name
            // and, only when PackageUtil returns a non-empty one, the app id.
            MapCommand mapCommand = new MapCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            hashMap.put(XorStringDecoder.decode("").intern(), String.valueOf(notificationCommand.getMsgId()));
            hashMap.put(XorStringDecoder.decode("").intern(), this.context.getPackageName());
            String packageValue = PackageUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(packageValue)) {
                hashMap.put(XorStringDecoder.decode("").intern(), packageValue);
            }
            mapCommand.setParams(hashMap);
            PushManager.getInstance().sendCommand(mapCommand);
            LogUtil.d(tag, XorStringDecoder.decode("").intern() + message.getSkipType() + XorStringDecoder.decode("").intern());
            switch (message.getSkipType()) {
                case 1:
                    Context appContext = this.context;
                    Map<String, String> params = message.getParams();
                    // The app is launched on a new thread, and the callback is queued right away
                    // without waiting for the launch to finish.
                    new Thread(new LaunchTask(this, appContext, params)).start();
                    postMessageCallback(message);
                    break;
                case 2:
                    String skipContent = message.getSkipContent();
                    // Only content that starts with one of two fixed prefixes is opened; otherwise
                    // an error is logged, yet the callback is still queued.
                    if (skipContent.startsWith(XorStringDecoder.decode("").intern())
                            || skipContent.startsWith(XorStringDecoder.decode("").intern())) {
                        Uri uri = Uri.parse(skipContent);
                        Intent intent = new Intent(XorStringDecoder.decode("").intern(), uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putExtras(intent, message.getParams());
                        try {
                            // A start failure, such as no activity for the URI, is logged with the
                            // URI and does not stop the callback.
                            this.context.startActivity(intent);
                        } catch (Exception e) {
                            String valueOf = String.valueOf(uri);
                            LogUtil.e(tag, XorStringDecoder.decode("").intern() + valueOf);
                        }
                    } else {
                        LogUtil.e(tag, XorStringDecoder.decode("").intern());
                    }
                    postMessageCallback(message);
                    break;
                // This type opens nothing and only queues the callback.
                case 3:
                    postMessageCallback(message);
                    break;
                case 4:
                    String intentUri = message.getSkipContent();
                    try {
                        // URI_INTENT_SCHEME parses an intent: URI, which can carry the package,
                        // component, selector and extras chosen by the sender.
                        Intent parseUri = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                        String targetPackage = parseUri.getPackage();
                        boolean isEmpty = TextUtils.isEmpty(targetPackage);
                        String separator = XorStringDecoder.decode("").intern();
                        // Only intents aimed at this app are allowed
                        if (!isEmpty && !this.context.getPackageName().equals(targetPackage)) {
                            LogUtil.e(tag, XorStringDecoder.decode("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                            return;
                        }
                        // A component in another package is refused even when the package field
                        // was empty.
                        String packageName = parseUri.getComponent() == null ? null : parseUri.getComponent().getPackageName();
                        if (!TextUtils.isEmpty(packageName) && !this.context.getPackageName().equals(packageName)) {
                            LogUtil.e(tag, XorStringDecoder.decode("").intern() + this.context.getPackageName() + separator + parseUri.getPackage());
                            return;
                        }
                        // Clearing the selector keeps resolution from being redirected to another
                        // intent, and setting the package keeps resolution inside this app; the
                        // added flags are NEW_TASK | CLEAR_TOP.
                        parseUri.setSelector(null);
                        parseUri.setPackage(this.context.getPackageName());
                        parseUri.addFlags(335544320);
                        putExtras(parseUri, message.getParams());
                        // A null resolution is not refused here; startActivity still runs, and any
                        // exception it throws is caught below.
                        ActivityInfo resolveActivityInfo = parseUri.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        // A resolved activity that is not exported is refused; this return and the
                        // two above skip the callback.
                        if (resolveActivityInfo != null && !resolveActivityInfo.exported) {
                            LogUtil.e(tag, XorStringDecoder.decode("").intern() + resolveActivityInfo.toString());
                            return;
                        }
                        this.context.startActivity(parseUri);
                    } catch (Exception e2) {
                        // Any parse or start failure is logged with the raw URI string, and the
                        // callback still runs after it.
                        LogUtil.e(tag, XorStringDecoder.decode("").intern() + String.valueOf(intentUri), e2);
                    }
                    postMessageCallback(message);
                    break;
                default:
                    // Unknown skip types are only logged and get no callback.
                    LogUtil.e(tag, XorStringDecoder.decode("").intern() + message.getSkipType());
                    break;
            }
        } else {
            LogUtil.e(tag, XorStringDecoder.decode("").intern() + message + XorStringDecoder.decode("").intern() + equals);
        }
    }

    /**
     * Queues the callback task on PushExecutor instead of calling the callback inline.
     */
    private void postMessageCallback(UPSNotificationMessage uPSNotificationMessage) {
        PushExecutor.execute(new MessageCallbackTask(this, uPSNotificationMessage));
    }

    private static Intent putExtras(Intent intent, Map<String, String> map) {
        // A null map leaves the intent unchanged; null entries and null keys are skipped, while
        // null values are still put.
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        // The same intent object is returned, so callers may ignore the result.
        return intent;
    }
}
