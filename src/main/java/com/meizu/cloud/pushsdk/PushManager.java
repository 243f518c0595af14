package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.client.PlatformClient;

/** The push client's static entry that the app's vendor channel calls by reflection. */
public class PushManager {

    /** Takes down every notification this app's push client has shown. */
    public static void clearNotification(Context context) {
        PlatformClient.getInstance(context).clearNotify(context.getPackageName());
    }
}
