package com.meizu.cloud.pushsdk.notification;

/** What a handler built to show a message; handlers that show nothing get null. */
public interface NotificationBuilder {
}
