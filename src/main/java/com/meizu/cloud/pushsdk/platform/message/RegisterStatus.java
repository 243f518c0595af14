/*
 * Adds the push id and its expire time to the base status; the no-argument constructor lets code
 * build one through the setters without any JSON.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // A missing pushId stays null rather than empty, and a missing expireTime reads as 0.
        pushId = object.optString("pushId", null);
        expireTime = object.optInt("expireTime");
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", expireTime=" + expireTime + "}";
    }
}
