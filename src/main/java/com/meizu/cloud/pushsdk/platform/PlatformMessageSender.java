package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.MzPushReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/** Hands a platform status to the client package's MzPushReceiver, under the names its status handler reads. */
public class PlatformMessageSender {
    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus registerStatus) {
        Intent intent = new Intent(XorStringDecoder._se_v1("").intern())
                .setClassName(packageName, MzPushReceiver.class.getName());
        // the name and value the handler matches on, then the status it reads
        intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        intent.putExtra(XorStringDecoder._se_v1("").intern(), registerStatus);
        context.sendBroadcast(intent);
    }
}
