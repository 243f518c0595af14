package com.igexin.push.config;

// the SDK's constants that the push core reads
public final class SdkConfig {
    public static final String LOG_TAG = "";
}
