package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notification.NotificationController;

/** Holds the push client's shared parts for the app process. */
public class PushManager2 {
    private static PushManager2 instance;
    private final NotificationController notificationController = new NotificationController();

    private PushManager2(Context context) {
    }

    public static synchronized PushManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager2(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }
}
