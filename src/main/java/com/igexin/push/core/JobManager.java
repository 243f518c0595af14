package com.igexin.push.core;

/** The push core's job settings (only what the callers read). */
public final class JobManager {
    /** The app's push service class, as the manifest names it. */
    public static String serviceClassName = "com.igexin.sdk.PushService";

    private JobManager() {
    }
}
