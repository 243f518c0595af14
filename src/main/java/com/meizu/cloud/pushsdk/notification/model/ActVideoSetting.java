package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The video package of a video notification and whether it waits for Wi-Fi. */
public class ActVideoSetting {
    private final boolean wifiDisplay;
    private final String actUrl;

    public ActVideoSetting(JSONObject json) {
        wifiDisplay = json.optBoolean("wifiDisplay", true);
        actUrl = json.optString("actUrl", null);
    }

    public boolean isWifiDisplay() { return wifiDisplay; }
    public String getActUrl() { return actUrl; }
}
