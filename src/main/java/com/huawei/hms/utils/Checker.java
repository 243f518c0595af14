/*
 * Two null guards that return their argument, so they can be used inline in an assignment. They
 * differ only in the exception thrown, NullPointerException or IllegalStateException, each
 * carrying the given message.
 */
package com.huawei.hms.utils;

public class Checker {
    public static <T> T checkNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T> T assertNonNull(T object, String message) {
        if (object == null) {
            throw new IllegalStateException(message);
        }
        return object;
    }
}
