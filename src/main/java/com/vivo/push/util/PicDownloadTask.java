/*
 * Fetches up to two images on a background thread, then posts a notification for a push message on
 * the main thread. doInBackground turns each URL argument into a bitmap or null and keeps their
 * order, so the first URL feeds the large icon and the second the big picture. onPostExecute
 * creates the channel, posts the notification under the message id and reports the outcome through
 * the callback. Callers must pass the URLs to execute in that order.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.vivo.push.command2.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Fetches a notification's icon and picture (when the net is allowed), then shows it. */
public final class PicDownloadTask extends AsyncTask<String, Void, List<Bitmap>> {
    /**
     * Id and name of the channel for every notification this task posts. Android treats a repeat
     * creation with the same id as an update, so each run can create it again.
     */
    static final String CHANNEL = "vivo_push";
    private final Context context;
    private final InsideNotificationItem item;
    private final long messageId;
    /**
     * When false, no request is made and every slot stays null, which gives a text-only
     * notification.
     */
    private final boolean allowNet;
    private final NotificationCommand.NotificationCallback callback;

    public PicDownloadTask(Context context, InsideNotificationItem item, long messageId, boolean allowNet,
            NotificationCommand.NotificationCallback callback) {
        this.context = context;
        this.item = item;
        this.messageId = messageId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            Bitmap bitmap = null;
            if (allowNet && !TextUtils.isEmpty(url)) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtil.w("PicDownloadTask", "no picture: " + url);
                }
            }
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(item.getTitle()).setContentText(item.getContent()).setAutoCancel(true);
            // The size checks cover runs given fewer than two URLs. With one URL, only the large
            // icon can be set.
            if (bitmaps.size() > 0 && bitmaps.get(0) != null) {
                builder.setLargeIcon(bitmaps.get(0));
            }
            if (bitmaps.size() > 1 && bitmaps.get(1) != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmaps.get(1)));
            }
            // The notification id is the message id cut to int, the same id that
            // NotifyAdapterUtil.repealNotifyById searches for.
            manager.notify((int) messageId, builder.build());
            callback.onDisplay();
        } catch (Exception e) {
            LogUtil.e("PicDownloadTask", "notify failed", e);
            callback.onFail();
        }
    }
}
