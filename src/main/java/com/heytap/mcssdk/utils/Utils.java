/*
 * Parses a decimal int, giving 0 for null, malformed or out-of-range text.
 */
package com.heytap.mcssdk.utils;

public class Utils {
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
