package com.igexin.push.config;

/** Server-given settings of the push client (only what the callers read). */
public final class Config {
    public static boolean verbose;
    public static int MAX_REQUEST_SIZE_KB = 300;
    public static int maxHttpBodyKb = MAX_REQUEST_SIZE_KB;
    public static int packetSizeThreshold = 1024;
    public static int taskRetryLimit = 5;
    /** Time after which the client may connect and run its timers (ms since 1970). */
    public static long expireTime;
    /** Quiet hours: start hour and length in hours (0 = none). */
    public static int silentStartHour;
    public static int silentDuration;
    public static String packageCheckList = "";
    public static String classCheckList = "";
    public static String prefixList = "";
    public static String keywordList = "";
    public static String deviceRules = "";
    public static String brandVersionRanges = "";

    private Config() {
    }
}
