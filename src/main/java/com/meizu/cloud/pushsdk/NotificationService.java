package com.meizu.cloud.pushsdk;

import android.app.IntentService;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageDispatcher;

/**
 * Takes the delayed and queued push intents and hands them to the handler chain, one by one on a worker thread:
 * the notification styles download their pictures only off the main thread.
 */
public class NotificationService extends IntentService {
    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            new MessageDispatcher(this, PushClientState.getInstance(this).getCallback()).handle(intent);
        }
    }
}
