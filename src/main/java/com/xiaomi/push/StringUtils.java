/*
 * Builds random strings from a 62-character alphanumeric alphabet with one shared SecureRandom,
 * and converts between strings and UTF-8 bytes.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class StringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, so each character is equally likely; a length of 0
            // gives an empty string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String fromUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
