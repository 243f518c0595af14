/*
 * getValue is the single reader. getString and encode return its result unchanged, and getInt
 * parses it as a decimal integer. Any reflection or runtime failure, a null result or a
 * non-numeric value gives the caller's default.
 */
package com.huawei.updatesdk.security.check;

// Reads system properties (android.os.SystemProperties is hidden API, reached by reflection).
public class ValueCodec {
    public static String getValue(String key, String defaultValue) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, defaultValue);
            // A null from the reflective call is also replaced by the default.
            return value == null ? defaultValue : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    public static String encode(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * Example: a property "12" gives 12; "abc" makes parseInt throw, so the default is returned.
     */
    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getValue(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
