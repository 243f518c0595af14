package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/** One step of the push intent chain: takes the intents it can handle. */
public interface MessageHandler {
    boolean handle(Intent intent);

    boolean canHandle(Intent intent);

    int getProcessorType();
}
