/*
 * Decides, on the main thread, whether and how the notification for one message is shown. The
 * app's callback gets the message first through onNotificationMessageArrived. A true result means
 * the app took it, and only event 2120 is reported. Otherwise checkNotifyState can block display,
 * and its positive result is reported directly as the event code. If neither stops it, a
 * PicDownloadTask is started with the icon URL and a picture URL. The task also gets the
 * callback's network permission and a NotificationCallbackImpl that reports the final outcome.
 */
package com.vivo.push.command2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NetworkUtil;
import com.vivo.push.util.NotificationUtil;
import com.vivo.push.util.PackageUtil;
import com.vivo.push.util.PicDownloadTask;

import java.util.HashMap;
import java.util.List;

/**
 * 处理通知消息
 */
final class NotificationRunnable implements Runnable {
    /**
     * Handler whose callback and context are used throughout.
     */
    public final NotificationCommand owner;
    /**
     * Item to display. It can be changed here: its picture URLs are cleared on a mobile
     * connection.
     */
    public final InsideNotificationItem item;
    /**
     * Original command, used only for its message id.
     */
    public final NotificationItemCommand message;

    public NotificationRunnable(NotificationCommand notificationCommand,
            InsideNotificationItem insideNotificationItem,
            NotificationItemCommand notificationItemCommand) {
        this.owner = notificationCommand;
        this.item = insideNotificationItem;
        this.message = notificationItemCommand;
    }

    @Override
    public final void run() {
        // Converts the item to the app-facing message type before asking the app; true ends
        // processing here.
        boolean onNotificationMessageArrived = this.owner.callback.onNotificationMessageArrived(
                NotificationCommand.getReceiverContext(this.owner),
                NotificationUtil.toNotificationMessage(this.item));
        String appIdKey = XorStringDecoder.decode("").intern();
        String messageIdKey = XorStringDecoder.decode("").intern();
        String logPrefix = XorStringDecoder.decode("").intern();
        String tag = XorStringDecoder.decode("").intern();
        if (onNotificationMessageArrived) {
            LogUtil.info(tag, logPrefix + NotificationCommand.getLogContext(this.owner).getPackageName() + XorStringDecoder.decode("").intern());
            LogUtil.infoWithContext(NotificationCommand.getToastContext(this.owner),
                    XorStringDecoder.decode("").intern());
            HashMap<String, String> params = new HashMap<>();
            params.put(messageIdKey, String.valueOf(this.message.getMessageId()));
            String appId = PackageUtil.getAppId(NotificationCommand.getStatsContext(this.owner),
                    NotificationCommand.getStatsPackageContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                params.put(appIdKey, appId);
            }
            EventReporter.reportEvent(2120L, params);
            return;
        }
        // The state value doubles as the event code. For example, a result of 5 logs 5 and reports
        // reportEvent(5, params). Zero or a negative result lets display continue.
        int checkNotifyState = this.owner.checkNotifyState();
        if (checkNotifyState > 0) {
            LogUtil.info(tag,
                    logPrefix + NotificationCommand.getCountLogContext(
                            this.owner).getPackageName() + XorStringDecoder.decode("").intern() + checkNotifyState);
            Context concatContext = NotificationCommand.getConcatContext(this.owner);
            String stateMessage = XorStringDecoder.decode("").intern()
                    .concat(String.valueOf(checkNotifyState));
            LogUtil.infoWithContext(concatContext, stateMessage);
            HashMap<String, String> params2 = new HashMap<>();
            params2.put(messageIdKey, String.valueOf(this.message.getMessageId()));
            String appId2 = PackageUtil.getAppId(NotificationCommand.getBigPicContext(this.owner),
                    NotificationCommand.getBigPicPackageContext(this.owner).getPackageName());
            if (!TextUtils.isEmpty(appId2)) {
                params2.put(appIdKey, appId2);
            }
            EventReporter.reportEvent(checkNotifyState, params2);
            return;
        }
        // Built before the picture URL is chosen, but started only at the end, after the item's
        // URLs may have been cleared.
        AsyncTask<String, Void, List<Bitmap>> picDownloadTask = new PicDownloadTask(
                NotificationCommand.getPicTaskContext(this.owner), this.item,
                this.message.getMessageId(),
                this.owner.callback
                        .isAllowNet(NotificationCommand.getNetContext(this.owner)),
                new NotificationCallbackImpl(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        // The pure picture URL is preferred; the cover URL is used only when it is null or empty.
        String purePicUrl = this.item.getPurePicUrl();
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        if (!TextUtils.isEmpty(purePicUrl)) {
            LogUtil.verbose(tag, XorStringDecoder.decode("").intern()
                    .concat(String.valueOf(isShowBigPicOnMobileNet)));
            // Only when big pictures are not allowed on mobile data is the current network
            // inspected; otherwise the URL is kept on any network.
            if (!isShowBigPicOnMobileNet) {
                LogUtil.errorWithContext(NotificationCommand.getPicLogContext(this.owner),
                        XorStringDecoder.decode("").intern());
                NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(NotificationCommand.getNetInfoContext(this.owner));
                // 0: not connected, 1: mobile, 2: wifi, 3: other
                int i = 0;
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    switch (networkInfo.getType()) {
                        case 0:
                            i = 1;
                            break;
                        case 1:
                            i = 2;
                            break;
                        default:
                            i = 3;
                            break;
                    }
                }
                // Only a mobile connection drops the picture. Both the local URL and the item's
                // URLs are cleared, so the download task, which holds the same item, fetches only
                // the icon.
                if (i == 1) {
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            } else {
                LogUtil.errorWithContext(NotificationCommand.getBigPicLogContext(this.owner),
                        XorStringDecoder.decode("").intern());
            }
        }
        // Runs the download with the icon URL and the chosen picture URL, which may be null after
        // the mobile-data check.
        picDownloadTask.execute(this.item.getIconUrl(), purePicUrl);
    }
}
