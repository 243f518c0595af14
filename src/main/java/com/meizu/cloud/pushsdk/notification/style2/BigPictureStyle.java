/*
 * Builds the expanded notification view for messages with a large picture. buildBigContentView
 * fills the same layout, title, content, timestamp and large icon as the collapsed view in
 * BaseStyle. It then calls setBigPicture to show or hide the expandable image and stores the
 * result as the notification's bigContentView. Unlike the collapsed view, the expandable text view
 * is not hidden here, so it keeps whatever visibility the layout declares.
 */
package com.meizu.cloud.pushsdk.notification.style2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.zip.ResourceIds;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureStyle extends BaseStyle {
    public BigPictureStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    /**
     * Shows the picture only when the style exists, images are enabled, the URL is non-empty and
     * loadBitmap yields a bitmap. An empty URL or a failed load hides the image view. With no
     * style, or with images disabled, the view's visibility is left untouched.
     */
    private void setBigPicture(RemoteViews remoteViews, MessageV3 messageV3) {
        if (messageV3.getNotificationStyle() != null) {
            if (!isImageDisabled()) {

                if (!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())) {
                    String url = messageV3.getNotificationStyle().getExpandableImageUrl();
                    Bitmap bitmap = loadBitmap(url);
                    if (bitmap != null) {
                        remoteViews.setViewVisibility(ResourceIds.getExpandableImageId(context), View.VISIBLE);
                        remoteViews.setImageViewBitmap(ResourceIds.getExpandableImageId(context), bitmap);
                        return;
                    }
                }
                // Reached for an empty URL or a null bitmap, so the expanded view never shows an
                // empty image slot.
                remoteViews.setViewVisibility(ResourceIds.getExpandableImageId(context), View.GONE);
            }
        }
    }

    @Override
    public void buildBigContentView(Notification notification, MessageV3 messageV3, PendingIntent pendingIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.getNotificationLayout(context));
            remoteViews.setTextViewText(ResourceIds.getTitleId(context), messageV3.getTitle());
            remoteViews.setTextViewText(ResourceIds.getContentId(context), messageV3.getContent());
            remoteViews.setLong(ResourceIds.getTimeId(context), XorStringDecoder._se_v1("").intern(), System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            setBigPicture(remoteViews, messageV3);
            // The system shows bigContentView when the notification is expanded; contentView is
            // set separately by buildContentView.
            notification.bigContentView = remoteViews;
        }
    }
}
