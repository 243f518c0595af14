package com.igexin.push.core;

import android.content.Context;

// the push client's global state (only the members the code uses)
public class PushConfig {
	public static Context context;
	public static Context appContext;
	public static boolean networkAvailable;
	public static boolean pushEnabled = true;
	public static boolean connectEnabled = true;
	public static long reconnectDelay;
	public static String clientId;
	public static String downloadDir;
	public static String paramSeparator = "";
}
