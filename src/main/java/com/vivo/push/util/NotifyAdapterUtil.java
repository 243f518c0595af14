/*
 * Removes this app's notifications from the status bar through the system NotificationManager,
 * either the one posted for a message id or all of them at once.
 */
package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** Cancels the push notifications this client shows (their id is the message id). */
public final class NotifyAdapterUtil {
    private NotifyAdapterUtil() {
    }

    /**
     * Cuts the message id to int, cancels the active notification with that id and returns true,
     * or returns false when none is showing. Example: 4294967297L becomes int 1, so it matches
     * notification 1.
     */
    public static boolean repealNotifyById(Context context, long messageId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) messageId) {
                manager.cancel((int) messageId);
                return true;
            }
        }
        return false;
    }

    /**
     * cancelAll clears every notification this app has posted, not only push ones.
     */
    public static void cancelNotify(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
