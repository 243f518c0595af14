/*
 * Keeps one state holder for the whole process, built from the application context. It holds the
 * notification controller, an intent queue made on first use, and the app's replaceable push
 * callback.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.report.PushIntentQueue;

/** Holds the push client's shared parts for the app process. */
public class PushClientState {
    private static PushClientState instance;
    private final NotificationController notificationController = new NotificationController();

    /**
     * An empty anonymous subclass, so getCallback returns a usable handler until setCallback
     * replaces it.
     */
    private AbstractHandler callback = new AbstractHandler() {
    };

    private final Context context;
    private PushIntentQueue intentQueue;

    private PushClientState(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so that concurrent first calls create only one queue.
     */
    public synchronized PushIntentQueue getIntentQueue() {
        if (intentQueue == null) {
            intentQueue = new PushIntentQueue(context);
        }
        return intentQueue;
    }

    public static synchronized PushClientState getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not held. Later calls ignore the context they pass.
            instance = new PushClientState(context.getApplicationContext());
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
