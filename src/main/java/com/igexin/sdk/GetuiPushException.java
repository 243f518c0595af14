package com.igexin.sdk;

/** Thrown when the app's manifest lacks what the push client needs. */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
