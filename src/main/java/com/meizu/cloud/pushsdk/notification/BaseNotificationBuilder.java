/*
 * Shows a push message as a system notification. showNotification creates the channel on Android O
 * and later, builds the notification, posts it under the message's notify id and records that id.
 * When the message has a notify key, it also records the id under that key. build fills the title,
 * text, icon, click intent and the sound, light and vibrate defaults. It then calls the hook
 * methods in a fixed order: two before the Notification object exists and three after. Subclasses
 * override these hooks for their styles, using the image and icon loaders below.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.image.BitmapLoader;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

/** Builds a message's notification; each style fills in the hooks it needs. */
public abstract class BaseNotificationBuilder implements NotificationBuilder {
    /**
     * The same id is used to create the channel and to build notifications on O and later, so the
     * two must match.
     */
    static final String CHANNEL_ID = "mz_push";
    protected final Context context;
    protected final PushNotificationBuilder builder;

    protected BaseNotificationBuilder(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void showNotification(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app's label.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting under an id that is already shown replaces that notification. Two messages whose
        // data both lack notifyId share id 0, so the second one replaces the first.
        manager.notify(message.getNotifyId(), build(message));
        NotificationHelper.addNotificationId(context, message.getUploadDataPackageName(), message.getNotifyId());
        // The key-to-id mapping is stored only when a notify key is present.
        if (!TextUtils.isEmpty(message.getNotifyKey())) {
            PushPackageUtils.putNotificationId(context, message.getUploadDataPackageName(), message.getNotifyKey(),
                    message.getNotifyId());
        }
    }

    public Notification build(MessageV3 message) {
        // Tapping opens the builder's click package if one is set, and otherwise the message's
        // upload-data package.
        String clickPackage = builder != null && !TextUtils.isEmpty(builder.getClickPackageName())
                ? builder.getClickPackageName() : message.getUploadDataPackageName();
        // getLaunchIntentForPackage returns null for a package without a launcher activity. The
        // pending intent then wraps an empty Intent instead.
        Intent launch = clickPackage == null ? null : context.getPackageManager().getLaunchIntentForPackage(clickPackage);
        // Using the notify id as the request code keeps pending intents for different notification
        // ids apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getNotifyId(),
                launch != null ? launch : new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // The small icon falls back to a system icon when the app's icon resource is 0.
        Notification.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context))
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // This is null only for messages whose data never went through setData.
        if (message.getAdvanceSetting() != null) {
            AdvanceSetting.NotifyType notifyType = message.getAdvanceSetting().getNotifyType();
            // The enabled flags are ORed together. For example, sound plus vibrate gives
            // DEFAULT_SOUND | DEFAULT_VIBRATE, which is 1 | 2 = 3.
            notificationBuilder.setDefaults((notifyType.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (notifyType.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (notifyType.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
            // The custom ringtone is looked up only when sound is on. A null Uri leaves the
            // default sound in place.
            android.net.Uri sound = notifyType.isSound()
                    ? NotificationHelper.getRingtoneUri(context, message.getAdvanceSettingEx().getSoundTitle()) : null;
            if (sound != null) {
                notificationBuilder.setSound(sound);
            }
        }
        // These two hooks change the builder before build(). The three after build() work on the
        // finished Notification, and the big view also receives the click intent.
        setLargeIcon(notificationBuilder, message);
        setBigTextStyle(notificationBuilder, message);
        Notification notification = notificationBuilder.build();
        buildContentView(notification, message);
        buildBigContentView(notification, message, pendingIntent);
        setVideoExtras(notification, message);
        return notification;
    }

    public void setLargeIcon(Notification.Builder builder, MessageV3 message) {
    }

    public void setBigTextStyle(Notification.Builder builder, MessageV3 message) {
    }

    public void buildContentView(Notification notification, MessageV3 message) {
    }

    public void buildBigContentView(Notification notification, MessageV3 message, PendingIntent pendingIntent) {
    }

    public void setVideoExtras(Notification notification, MessageV3 message) {
    }

    /** Pictures are downloaded, which the main thread may not do. */
    public boolean isImageDisabled() {
        // Returns true on the main thread. Image-loading hooks can check it so they do not
        // download there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // open yields null on a network error or a non-2xx status, and that becomes no bitmap.
        Response response = HttpClient.open(url);
        if (response == null) {
            return null;
        }
        // The reply is closed in finally, whatever the bitmap decoding does.
        try {
            HttpResponse<Bitmap> result = BitmapLoader.loadBitmap(response, 0, 0, Bitmap.Config.ARGB_8888,
                    ImageView.ScaleType.CENTER_INSIDE);
            return result.getResult();
        } finally {
            response.close();
        }
    }

    /** The icon of the package, drawn to a bitmap; null when the package is not installed. */
    public Bitmap loadDefaultIcon(Context context, String packageName) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(
                    TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
            // A drawable without an intrinsic size reports -1, so each side is raised to at least
            // 1, giving a 1x1 bitmap, because createBitmap rejects sizes of 0 or less.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                    Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
