package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.report.PushIntentQueue;

/** Holds the push client's shared parts for the app process. */
public class PushManager2 {
    private static PushManager2 instance;
    private final NotificationController notificationController = new NotificationController();

    private AbstractHandler callback = new AbstractHandler() {
    };

    private final Context context;
    private PushIntentQueue intentQueue;

    private PushManager2(Context context) {
        this.context = context;
    }

    public synchronized PushIntentQueue getIntentQueue() {
        if (intentQueue == null) {
            intentQueue = new PushIntentQueue(context);
        }
        return intentQueue;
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

    /** The app's callback for push events; by default they are ignored. */
    public AbstractHandler getCallback() {
        return callback;
    }

    public void setCallback(AbstractHandler callback) {
        this.callback = callback;
    }
}
