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

    /** Server switches for the commands the app may send (PushActionHandler.handleCommand). */
    public static boolean enableReport = true;
    public static boolean enableFeedback = true;
    public static boolean enableSilentTime = true;
    public static boolean enableHeartbeatInterval = true;
    public static boolean enableBinary = true;
    public static boolean enableCheckInterval = true;
    public static boolean enableBatch = true;
    /** Heartbeat and check intervals the app asked for (seconds; 0 = the defaults). */
    public static int heartbeatInterval;
    public static int checkInterval;
    public static int pushMode;
    public static int maxRetryCount = 3;
    /** Time a sent packet may wait for its answer (s; 0 = 10 s). */
    public static int sendTimeout;
    /** Polling interval (ms). */
    public static long DEFAULT_DELAY = 3600000L;

    private Config() {
    }
}
