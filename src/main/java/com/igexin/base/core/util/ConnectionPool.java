/*
 * Runs background work. Scheduler tasks (EventListener) go to AlarmTaskScheduler; other work runs
 * on the caller's thread when sync, or on one worker thread in submission order. Database tasks
 * get a writable database before they execute, and failures are logged rather than thrown.
 */
package com.igexin.base.core.util;

import android.util.Log;

import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.core.scheduler.EventBus;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.push.core.PushConfig;
import com.igexin.push.database.DbManager;
import com.igexin.push.database.DbTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// runs the SDK's background tasks in order on one worker thread, or at once when sync; scheduler tasks go to AlarmTaskScheduler
public final class ConnectionPool {
	private static final ConnectionPool INSTANCE = new ConnectionPool();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	public final EventBus<EventListener> eventBus = AlarmTaskScheduler.getInstance().eventBus;

	public static ConnectionPool getInstance() {
		return INSTANCE;
	}

	/**
	 * Only EventListener tasks use queued and get the scheduler's answer. Other work always
	 * returns true, even an object that is neither a DbTask nor a Runnable, which is skipped.
	 */
	public boolean submit(Object task, boolean sync, boolean queued) {
		if (task instanceof EventListener) {
			return AlarmTaskScheduler.getInstance().submit((EventListener) task, sync, queued);
		}
		if (sync) {
			run(task);
		} else {
			worker.execute(() -> run(task));
		}
		return true;
	}

	private static void run(Object task) {
		try {
			if (task instanceof DbTask) {
				DbTask dbTask = (DbTask) task;
				dbTask.database = DbManager.getInstance(PushConfig.context).getWritableDatabase();
				dbTask.execute();
			} else if (task instanceof Runnable) {
				((Runnable) task).run();
			}
		} catch (Exception e) {
			Log.w("ConnectionPool", e);
		}
	}
}
