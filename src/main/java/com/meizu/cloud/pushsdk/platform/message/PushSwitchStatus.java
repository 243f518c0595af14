/*
 * Adds two switch flags, read from the same reply as code and message.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // optBoolean reads a missing key as false, so a reply without these keys reports both
        // switches off.
        switchNotificationMessage = object.optBoolean("switchNotificationMessage");
        switchThroughMessage = object.optBoolean("switchThroughMessage");
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
