package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageDispatcher;

/** Takes the push intents Android delivers and hands them to the handler chain. */
public class MzPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new MessageDispatcher(context, PushClientState.getInstance(context).getCallback()).handle(intent);
    }
}
