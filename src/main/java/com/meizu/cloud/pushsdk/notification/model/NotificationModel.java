/*
 * Copies a message's notify id and key into an immutable pair; the private constructor makes from
 * the only way to get one.
 */
package com.meizu.cloud.pushsdk.notification.model;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** The id and key a message's notification is shown and cleared under. */
public class NotificationModel {
    private final int notifyId;
    private final String notifyKey;

    private NotificationModel(int notifyId, String notifyKey) {
        this.notifyId = notifyId;
        this.notifyKey = notifyKey;
    }

    public static NotificationModel from(MessageV3 message) {
        // A null message gives null, not an empty model, so callers must check the result.
        return message == null ? null : new NotificationModel(message.getNotifyId(), message.getNotifyKey());
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}
