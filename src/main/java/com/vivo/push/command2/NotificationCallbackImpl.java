/*
 * Reports how a notification display attempt ended. NotificationRunnable creates one instance per
 * message and passes it to the PicDownloadTask, which invokes onDisplay or onFail. Both methods
 * read the message id and the owning command's context through the runnable stored in task.
 * onDisplay reports event 6 only for some service versions and logs the version otherwise. onFail
 * reports event 2122 with no version gate.
 */
package com.vivo.push.command2;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PackageUtil;

import java.util.HashMap;

/**
 * NotificationCallback 的实现
 */
final class NotificationCallbackImpl implements NotificationCommand.NotificationCallback {
    /**
     * Supplies the message for the message id and the owner, whose context is used to look up the
     * app id.
     */
    public final NotificationRunnable task;

    public NotificationCallbackImpl(NotificationRunnable notificationRunnable) {
        this.task = notificationRunnable;
    }

    @Override
    public final void onDisplay() {
        long l = PushManager.getInstance().getServiceVersion();
        // The gate passes 1340 exactly or anything from 1400 up. For example, 1340 and 1400
        // report, while 1350 and 1399 only reach the log line below.
        if (l >= 1400L || l == 1340L) {
            HashMap<String, String> hashMap = new HashMap<>();
            String key = XorStringDecoder.decode("").intern();
            // This one decoded value is stored three times, under the first key and the two keys
            // added after the app id.
            String value = XorStringDecoder.decode("").intern();
            hashMap.put(key, value);
            String messageId = String.valueOf(this.task.message.getMessageId());
            hashMap.put(XorStringDecoder.decode("").intern(), messageId);
            String appId = PackageUtil.getAppId(NotificationCommand.getCallbackStatsContext(this.task.owner),
                    NotificationCommand.getCallbackStatsPackageContext(this.task.owner).getPackageName());
            // A null or empty app id leaves the entry out instead of storing an empty value.
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(XorStringDecoder.decode("").intern(), appId);
            }
            hashMap.put(XorStringDecoder.decode("").intern(), value);
            hashMap.put(XorStringDecoder.decode("").intern(), value);
            EventReporter.reportEvent(6L, hashMap);
            return;
        }
        // Versions rejected by the gate send no event; only this log line, with the version
        // appended, records them.
        LogUtil.info(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern().concat(String.valueOf(l)));
    }

    @Override
    public final void onFail() {
        // The map holds only the message id and, if present, the app id.
        HashMap<String, String> hashMap = new HashMap<>();
        String messageId = String.valueOf(this.task.message.getMessageId());
        hashMap.put(XorStringDecoder.decode("").intern(), messageId);
        String appId = PackageUtil.getAppId(NotificationCommand.getCallbackFailContext(this.task.owner),
                NotificationCommand.getCallbackFailPackageContext(this.task.owner).getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(XorStringDecoder.decode("").intern(), appId);
        }
        EventReporter.reportEvent(2122L, hashMap);
    }
}
