/*
 * Builds on LargeIconStyle and replaces its expanded view with the system big-text style, filled
 * from the message.
 */
package com.meizu.cloud.pushsdk.notification.standard;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.style.LargeIconStyle;

/** The system's big-text notification. */
public class StandardTextStyle extends LargeIconStyle {
    public StandardTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setBigTextStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        // Without a style no expanded view is set; with one, the message title heads the text,
        // which is null when the JSON had no expandableText.
        if (message.getNotificationStyle() != null) {
            notificationBuilder.setStyle(new Notification.BigTextStyle()
                    .setBigContentTitle(message.getTitle())
                    .bigText(message.getNotificationStyle().getExpandableText()));
        }
    }
}
