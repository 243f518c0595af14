package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/** Hands the app's push switches on to the phone maker's channel, when one is in use (pushManager). */
public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();
    public AbstractPushManager pushManager;

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.setSilentTime(context, beginHour, duration);
        }
    }
}
