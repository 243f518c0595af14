package com.heytap.mcssdk.utils;

public class ParamUtils {
    // Intent parameters arrive as plain text here
    public static String decode(String value) {
        return value;
    }
}
