/*
 * Sets a notification's large icon from the message's AppIconSetting. A default icon is taken, in
 * order of preference, from the builder's icon resource id, then the builder's app bitmap, then
 * loadDefaultIcon for the upload package. A non-default icon is loaded from its URL, off the main
 * thread only, and falls back to loadDefaultIcon when loading fails. VideoStyle inherits this
 * behaviour.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.BaseNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LargeIconStyle extends BaseNotificationBuilder {

    public LargeIconStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void setLargeIcon(Notification.Builder builder, final MessageV3 message) {
        // Both checks must hold to skip the icon: international builds for which isMeizuAndFlyme()
        // is false get no large icon, while every other build continues.
        if(MzSystemUtils.isInternational()) {
            if(!MzSystemUtils.isMeizuAndFlyme()){
                return;
            }
        }
        AppIconSetting iconSetting = message.getAppIconSetting();
        Bitmap largeIcon = null;
        // Without an icon setting, builder.setLargeIcon is never called and the builder keeps any
        // icon it already has.
        if(iconSetting != null) {
            boolean defaultIcon = iconSetting.isDefaultLargeIcon();
            String SUB_TAG = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
            if(defaultIcon) {
                // A resource id of 0 counts as unset, so the app bitmap is tried next.
                if(this.builder != null && this.builder.getLargeIcon() != 0) {
                    largeIcon = BitmapFactory.decodeResource(this.context.getResources(), this.builder.getLargeIcon());
                    DebugLogger.i(SUB_TAG, apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                } else if(this.builder != null && this.builder.getAppLargeIcon() != null) {
                    largeIcon = this.builder.getAppLargeIcon();
                    DebugLogger.i(SUB_TAG, apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                } else {
                    largeIcon = loadDefaultIcon(this.context, message.getUploadDataPackageName());
                    DebugLogger.i(SUB_TAG, apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                }
            } else {
                // the icon is downloaded, so never on the main thread
                if(Thread.currentThread() == context.getMainLooper().getThread()) {
                    return;
                }
                String largeIconUrl = iconSetting.getLargeIconUrl();
                Bitmap iconBitmap = loadBitmap(largeIconUrl);
                if(iconBitmap != null) {
                    largeIcon = iconBitmap;
                    DebugLogger.i(SUB_TAG, apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
                } else {
                    // A null bitmap from loadBitmap, such as after a failed load, falls back to
                    // the same default used in the default branch.
                    largeIcon = loadDefaultIcon(this.context, message.getUploadDataPackageName());
                }
            }
            builder.setLargeIcon(largeIcon);
        }
    }
}
