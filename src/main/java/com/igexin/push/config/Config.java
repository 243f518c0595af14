package com.igexin.push.config;

/** Server-given settings of the push client (only what the callers read). */
public final class Config {
    public static boolean verbose;

    private Config() {
    }
}
