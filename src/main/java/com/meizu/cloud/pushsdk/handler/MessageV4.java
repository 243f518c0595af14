/*
 * Reads the actVideo object from a message's raw data into a video setting. The setting stays null
 * when the object is missing or not an object, or when the data is null or cannot be parsed,
 * because parse catches every exception.
 */
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting;

import org.json.JSONObject;

/** The parts of a message's data that only video notifications read. */
public class MessageV4 {
    private ActVideoSetting actVideoSetting;

    public static MessageV4 parse(MessageV3 message) {
        MessageV4 messageV4 = new MessageV4();
        try {
            JSONObject video = new JSONObject(message.getData()).optJSONObject("actVideo");
            messageV4.actVideoSetting = video == null ? null : new ActVideoSetting(video);
        } catch (Exception ignored) {
        }
        return messageV4;
    }

    public ActVideoSetting getActVideoSetting() {
        return actVideoSetting;
    }
}
