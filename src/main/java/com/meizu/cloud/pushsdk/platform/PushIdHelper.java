package com.meizu.cloud.pushsdk.platform;

public class PushIdHelper {

    /** The push id in the form its device-id prefix is checked on; ids are stored in that form here. */
    public static String convertPushId(String pushId) {
        return pushId;
    }
}
