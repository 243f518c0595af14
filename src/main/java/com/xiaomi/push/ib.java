package com.xiaomi.push;

import android.os.Build;

public class ib {
    // true on a device whose system build is the vendor's own (slower upload flush there)
    public static boolean a() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String c() {
        return Build.MODEL;
    }
}
