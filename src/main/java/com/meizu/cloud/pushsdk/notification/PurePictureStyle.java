/*
 * Expands a notification into a big picture loaded from the message style's expandable image URL,
 * and keeps everything else from the base builder.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A notification that is only its picture, expanded. */
public class PurePictureStyle extends BaseNotificationBuilder {
    public PurePictureStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setBigTextStyle(Notification.Builder notificationBuilder, MessageV3 message) {
        // With no style, or with images turned off, no load is tried; a null picture leaves the
        // builder's style as it was.
        Bitmap picture = message.getNotificationStyle() == null || isImageDisabled() ? null
                : loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
        if (picture != null) {
            notificationBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
    }
}
