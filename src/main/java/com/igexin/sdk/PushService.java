package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.PushConfig;

// the push client's service (declared in the manifest, started by the app): it gives the core its context
public class PushService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		PushConfig.context = getApplicationContext();
		PushConfig.appContext = PushConfig.context;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
