package com.igexin.push.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/** Run-time state of the push client that the networking and utility classes read and set. */
public class PushConfig {
    public static Context appContext;
    public static Context context;
    public static String appId;
    public static String appKey;
    public static String clientId;
    public static String deviceId;
    public static String deviceToken;
    public static String deviceBrand;
    public static String deviceModel;
    public static String sessionKey;
    public static String encryptKey;
    public static String altKey;
    public static byte[] dataKey;
    public static byte[] symmetricKey;
    public static byte[] xorKey;
    public static String downloadDir;
    public static String paramSeparator = "";
    public static String cacheFilePath;
    public static String infoFilePath;
    public static String cacheContent;
    public static String packageBlacklist;
    public static String packageWhitelist;
    public static String blacklistKeywords;
    public static boolean networkAvailable;
    public static boolean screenOn = true;
    public static int screenState;
    public static int wifiState;
    public static boolean paused;
    public static boolean stopped;
    public static boolean loggedIn;
    public static boolean hasAccount = true;
    public static boolean serviceEnabled = true;
    public static boolean pushEnabled = true;
    public static boolean autoReconnect;
    public static boolean debugMode;
    public static long debugExpireTime;
    public static boolean connectEnabled = true;
    public static long reconnectDelay;
    public static long healthCheckDelay;
    public static long lastFlushTime;
    public static long lastReportTime;
    public static long timestamp;
    public static int failureCount;
    public static Object primaryChannel;
    public static Object secondaryChannel;
    public static final AtomicBoolean readyFlag = new AtomicBoolean();
}
