/*
 * Builds the expanded notification view for long-text messages, using the expandable-text layout
 * instead of the standard one. buildBigContentView sets the title, a timestamp and the large icon
 * through BaseStyle. It shows the style's expandable text when present and stores the view as
 * bigContentView. The regular content text is not written into this layout.
 */
package com.meizu.cloud.pushsdk.notification.style2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.zip.ResourceIds;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextStyle extends BaseStyle {

    public BigTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildBigContentView(Notification notification, MessageV3 messageV3, PendingIntent pendingIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.getExpandableTextLayout(context));
            remoteViews.setTextViewText(ResourceIds.getTitleId(context), messageV3.getTitle());
            remoteViews.setLong(ResourceIds.getTimeId(context), XorStringDecoder._se_v1("").intern(), System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            // With no style, or with empty expandable text, the text view keeps the layout's own
            // visibility and receives no message text.
            if (messageV3.getNotificationStyle() != null) {
                if (!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableText())) {
                    remoteViews.setViewVisibility(ResourceIds.getExpandableTextId(context), View.VISIBLE);
                    remoteViews.setTextViewText(ResourceIds.getExpandableTextId(context), messageV3.getNotificationStyle().getExpandableText());
                }
            }
            notification.bigContentView = remoteViews;
        }
    }
}
