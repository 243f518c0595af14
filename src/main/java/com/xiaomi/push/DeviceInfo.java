package com.xiaomi.push;

import android.os.Build;

public class DeviceInfo {
    // true on a device whose system build is the vendor's own (slower upload flush there)
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
