package com.igexin.push.core;

import android.content.Context;

// the push client's global state (only the members the code uses)
public class PushConfig {
	public static Context context;
	public static Context appContext;
}
