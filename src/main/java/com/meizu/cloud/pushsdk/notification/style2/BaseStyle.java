/*
 * Builds the collapsed custom notification view for push messages. buildContentView inflates the
 * SDK notification layout into RemoteViews, fills in title, content and a timestamp, and sets the
 * large icon through setAppIcon. It then hides the expandable image and text views and assigns the
 * result to the notification's contentView. Subclasses reuse setAppIcon and the same filling steps
 * for their expanded views. Nothing changes when MinSdkChecker reports that custom notification
 * building is unsupported.
 */
package com.meizu.cloud.pushsdk.notification.style2;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BaseNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.zip.ResourceIds;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BaseStyle extends BaseNotificationBuilder {
    public BaseStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildContentView(Notification notification, MessageV3 messageV3) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            // Layout and view ids are looked up through ResourceIds at run time, so every view id
            // used here must exist in that layout.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), ResourceIds.getNotificationLayout(context));
            remoteViews.setTextViewText(ResourceIds.getTitleId(context), messageV3.getTitle());
            remoteViews.setTextViewText(ResourceIds.getContentId(context), messageV3.getContent());
            // Calls a long-valued setter on the time view, whose method name is the string from
            // _se_v1, passing the current wall-clock time in milliseconds.
            remoteViews.setLong(ResourceIds.getTimeId(context), XorStringDecoder._se_v1("").intern(), System.currentTimeMillis());
            setAppIcon(remoteViews, messageV3);
            // The collapsed view never shows expanded content, so both expandable views are hidden
            // whatever the message carries.
            remoteViews.setViewVisibility(ResourceIds.getExpandableImageId(context), View.GONE);
            remoteViews.setViewVisibility(ResourceIds.getExpandableTextId(context), View.GONE);
            notification.contentView = remoteViews;
        }
    }

    /**
     * Uses the custom large icon only when an icon setting exists, images are enabled, the default
     * icon is not requested and loadBitmap returns a bitmap for the URL. Every other case falls
     * through to the default icon of the message's upload package.
     */
    public void setAppIcon(RemoteViews remoteViews, MessageV3 messageV3) {
        if (messageV3.getAppIconSetting() != null) {
            if (!isImageDisabled()) {
                if (!messageV3.getAppIconSetting().isDefaultLargeIcon()) {
                    String url = messageV3.getAppIconSetting().getLargeIconUrl();
                    Bitmap bitmap = loadBitmap(url);
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(ResourceIds.getLargeIconId(context), bitmap);
                        return;
                    }
                }
            }
        }
        remoteViews.setImageViewBitmap(ResourceIds.getLargeIconId(context), loadDefaultIcon(context, messageV3.getUploadDataPackageName()));
    }
}
