/*
 * Shared base for notification command handlers: it holds the callback that subclasses report to,
 * checks a content signature against a public key, and reports whether the app's notifications or
 * its notification channel are switched off. Both checks only read state: the push manager's
 * sign-check setting, and the system notification service reached through the inherited context.
 * The callback field stays null until it is assigned through setCallback or directly.
 */
package com.vivo.push.command2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BasePushTask;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignUtil;

import java.security.PublicKey;

public abstract class BaseNotifyHandler extends BasePushTask {
    /**
     * Receives message events from subclasses; nothing here checks it for null before they use it.
     */
    public PushMessageCallback callback;

    public BaseNotifyHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    // Returns true when signature checking is disabled or the signature matches the content.
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String failPrefix = XorStringDecoder.decode("").intern();
        // When the push manager's sign check is off, every input passes, including a null key or
        // empty content.
        boolean enabled = PushManager.getInstance().isSignCheckEnabled();
        String tag = XorStringDecoder.decode("").intern();
        if (!enabled) {
            LogUtil.d(tag, XorStringDecoder.decode("").intern());
            return true;
        }
        String error;
        // Inputs are checked in order: key, then content, then signature; the first one that is
        // missing picks the logged error, and the result is false.
        if (publicKey == null) {
            error = XorStringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(content)) {
            error = XorStringDecoder.decode("").intern();
        } else if (!TextUtils.isEmpty(signature)) {
            try {
                LogUtil.d(tag, content.hashCode() + XorStringDecoder.decode("").intern() + signature);
                // The signature arrives as Base64 without line breaks and is decoded before it is
                // verified against the encoded bytes of the content; any decoding, encoding or
                // verification exception lands in the catch below.
                if (SignUtil.verify(content.getBytes(XorStringDecoder.decode("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP))) {
                    LogUtil.d(tag, XorStringDecoder.decode("").intern());
                    return true;
                }
                // A mismatch is logged both locally and through the context-aware logger, then
                // returns at once and skips the common error log at the end.
                LogUtil.d(tag, failPrefix.concat(content));
                LogUtil.logWithContext(this.context, failPrefix.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                error = XorStringDecoder.decode("").intern();
            }
        } else {
            error = XorStringDecoder.decode("").intern();
        }
        LogUtil.d(tag, error);
        return false;
    }

    // Returns 2104 when notifications are disabled, 2121 when the channel is blocked, else 0.
    public final int checkNotifyState() {
        int i = Build.VERSION.SDK_INT;
        // With a null manager both checks are skipped, so the method returns 0.
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(XorStringDecoder.decode("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        // Channels exist only from API 26, so older devices go from the app-wide check straight to
        // 0.
        if (i >= 26 && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(XorStringDecoder.decode("").intern());
                // Importance 0 is IMPORTANCE_NONE, the state of a blocked channel; a missing
                // channel counts as allowed.
                if (notificationChannel != null && notificationChannel.getImportance() == 0) {
                    return 2121;
                }
            } catch (Exception e) {
                // A failed channel lookup is logged as a warning and treated as not blocked.
                LogUtil.w(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern());
            }
        }
        return 0;
    }
}
