package com.igexin.push.config;

/** Server-given settings of the push client (only what the callers read). */
public final class Config {
    public static boolean verbose;
    public static int MAX_REQUEST_SIZE_KB = 300;

    private Config() {
    }
}
