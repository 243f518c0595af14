package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushsdk.handler.MessageDispatcher;

/** Takes the delayed and queued push intents and hands them to the handler chain. */
public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            new MessageDispatcher(this, PushManager2.getInstance(this).getCallback()).handle(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
