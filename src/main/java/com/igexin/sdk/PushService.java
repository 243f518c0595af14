package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.report.timer.PollingTask;
import com.igexin.push.report.timer.ReportTask;

// the push client's service (declared in the manifest, started by the app): it gives the core its context, starts
// its timers and, on each start, hands the intent (and its extras, the app's command) to the core and lets it connect
public class PushService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		PushConfig.context = getApplicationContext();
		PushConfig.appContext = PushConfig.context;
		com.igexin.push.connect.ConnectionManager.startConnect();
		PollingTask.Holder.get().start();
		AlarmTaskScheduler.getInstance().submit(ReportTask.getInstance(), false, true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushActionHandler.handleIntent(intent);
		if (intent != null && intent.getExtras() != null) {
			PushActionHandler.handleCommand(intent.getExtras());
		}
		PushActionHandler.initServices();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
