/*
 * Reads the display window from JSON and keeps both bounds as strings, so turning them into
 * numbers is left to the caller.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The time window, in epoch milliseconds, a message may be shown in. */
public class TimeDisplaySetting {
    private final boolean timeDisplay;
    private final String startShowTime;
    private final String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        timeDisplay = json.optBoolean("timeDisplay", true);
        // Without bounds the window runs from "0" to "9223372036854775807", which covers every
        // time a long can hold.
        startShowTime = json.optString("startShowTime", "0");
        endShowTime = json.optString("endShowTime", String.valueOf(Long.MAX_VALUE));
    }

    public boolean isTimeDisplay() { return timeDisplay; }
    public String getStartShowTime() { return startShowTime; }
    public String getEndShowTime() { return endShowTime; }
}
