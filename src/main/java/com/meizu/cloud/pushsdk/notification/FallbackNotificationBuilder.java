package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** The plain title-and-text notification for messages without a known style. */
public class FallbackNotificationBuilder extends BaseNotificationBuilder {
    public FallbackNotificationBuilder(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
