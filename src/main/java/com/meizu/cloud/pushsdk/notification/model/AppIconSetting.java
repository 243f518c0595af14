package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** Whether the app's own icon or a downloaded one is the large icon. */
public class AppIconSetting {
    private final boolean defaultLargeIcon;
    private final String largeIconUrl;

    public AppIconSetting(JSONObject json) {
        defaultLargeIcon = json.optBoolean("defaultLargeIcon", true);
        largeIconUrl = json.optString("largeIconUrl", null);
    }

    public boolean isDefaultLargeIcon() { return defaultLargeIcon; }
    public String getLargeIconUrl() { return largeIconUrl; }
}
