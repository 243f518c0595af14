/*
 * Holds the context an app passed in and its notification choices; only the click package name can
 * change after construction.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;
import android.graphics.Bitmap;

/** The app's choices for its notifications, handed to the callback's customizeBuilder. */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;
    /**
     * Starts as 0, and appLargeIcon as null, since the constructor sets neither.
     */
    private int largeIcon;
    private Bitmap appLargeIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public Bitmap getAppLargeIcon() {
        return appLargeIcon;
    }
}
