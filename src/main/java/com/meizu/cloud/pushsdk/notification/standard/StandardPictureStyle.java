/*
 * Gives PurePictureStyle's big-picture behaviour unchanged under the standard package; it adds
 * nothing but a constructor.
 */
package com.meizu.cloud.pushsdk.notification.standard;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PurePictureStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** The system's big-picture notification. */
public class StandardPictureStyle extends PurePictureStyle {
    public StandardPictureStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
