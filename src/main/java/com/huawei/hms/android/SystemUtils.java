/*
 * Reads the ro.build.characteristics system property by reflection and reports a TV device when
 * the value contains tv; any reflection failure counts as not TV.
 */
package com.huawei.hms.android;

public class SystemUtils {
    public static boolean isTVDevice() {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.build.characteristics");
            return value != null && value.toString().contains("tv");
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
