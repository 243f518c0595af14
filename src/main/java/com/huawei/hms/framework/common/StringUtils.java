package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Masks the digits of a message (addresses, ids) before it is reported. */
    public static String anonymizeMessage(String message) {
        return message == null ? null : message.replaceAll("\\d", "*");
    }
}
