/*
 * Creates one default Android notification channel on API 26 and later. createDefaultChannel hands
 * the work to TaskExecutor, whose task checks a flag in ChannelPrefs, picks a channel name and
 * calls createChannel. The boolean result is written back to ChannelPrefs, so a later call returns
 * early after a success and tries again after a failure, as long as ChannelPrefs returns what was
 * stored.
 */
package com.heytap.mcssdk.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.mcssdk.utils.ChannelPrefs;
import com.heytap.mcssdk.utils.TaskExecutor;
import com.pushsdk.R;

public class NotificationChannelHelper {
    private static final int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
    private static final String APP_NAME = "Heytap PUSH";
    private static final String DEFAULT_CHANNEL_NAME = "System Default Channel";

    /**
     * Returns false without touching the system when the context or the looked-up service is null.
     * True only means createNotificationChannel was called, and calling it again with the same id
     * does not add a second channel.
     */
    @TargetApi(26)
    private boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(XorStringDecoder._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        // NotificationChannel exists only from API 26, so older devices skip the whole job,
        // including the preference write.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        TaskExecutor.execute(new Runnable() { // from class: com.heytap.mcssdk.channel.NotificationChannelHelper.1
            @Override // java.lang.Runnable
            public void run() {
                if (ChannelPrefs.getInstance().isDefaultChannelCreated()) {
                    return;
                }

                String channelName = context.getString(R.string.system_default_channel);
                // Falls back to a fixed decoded name when the resource string is null or empty.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = XorStringDecoder._se_v1("").intern();
                }

                boolean success = createChannel(context, XorStringDecoder._se_v1("")
                        .intern(), channelName, CHANNEL_IMPORTANCE);
                // Stores the real outcome rather than a plain true, so a failed attempt leaves the
                // flag unset.
                ChannelPrefs.getInstance().setDefaultChannelCreated(success);
            }
        });
    }
}
