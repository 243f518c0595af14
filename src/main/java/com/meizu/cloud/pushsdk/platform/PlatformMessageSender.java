package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/** Hands a platform status to the client package as a broadcast. */
public class PlatformMessageSender {
    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.action.PLATFORM_STATUS";
    public static final String EXTRA_REGISTER_STATUS = "register_status";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus registerStatus) {
        Intent intent = new Intent(ACTION_STATUS).setPackage(packageName);
        intent.putExtra(EXTRA_REGISTER_STATUS, registerStatus);
        context.sendBroadcast(intent);
    }
}
