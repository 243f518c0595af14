package com.tencent.bugly.proguard;

import android.util.Log;

public class CrashUtil {
    // Logs the error; true when it was handled here
    public static boolean handle(Throwable t) {
        Log.e("Bugly", "error", t);
        return true;
    }
}
