package com.igexin.sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the app has switched the push SDK's start on. */
public final class SdkInitSwitch {
    private final SharedPreferences prefs;

    public SdkInitSwitch(Context context) {
        prefs = context.getSharedPreferences("push_store", Context.MODE_PRIVATE);
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean("sdk_init_switch", false);
    }
}
