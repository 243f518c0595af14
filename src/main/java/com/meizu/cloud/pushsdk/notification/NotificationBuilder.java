package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Builds and posts the notification of a message. */
public interface NotificationBuilder {
    void showNotification(MessageV3 message);
}
