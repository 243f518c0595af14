/*
 * Runs on its own thread, started by SkipActionHandler for the skip type that opens the app. It
 * first scans the running tasks for one whose top activity belongs to this package and restarts
 * that activity. If none matches or the scan throws, it falls back to the package's launch intent.
 * In both paths the message parameters are copied into the intent as extras through
 * SkipActionHandler.appendParams.
 */
package com.vivo.push.command2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.util.LogUtil;

import java.util.List;
import java.util.Map;

// Brings the app's running task to the front, or starts its launch activity.
final class LaunchTask implements Runnable {
    public final SkipActionHandler handler;
    public final Context context;
    /**
     * String pairs from the notification message; when null, no extras are added.
     */
    public final Map params;

    public LaunchTask(SkipActionHandler skipActionHandler, Context context, Map map) {
        this.handler = skipActionHandler;
        this.context = context;
        this.params = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = XorStringDecoder.decode("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(XorStringDecoder.decode("").intern());
        try {
            // At most 100 tasks are listed; any exception here, including one from a null manager,
            // drops to the launch-intent fallback.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                    ComponentName componentName = taskInfo.topActivity;
                    // Only the first matching task is used, in the order the system returns them.
                    if (componentName.getPackageName().equals(packageName)) {
                        LogUtil.d(tag, XorStringDecoder.decode("").intern() + componentName.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                        // (0x10000000 | 0x04000000): NEW_TASK lets a non-activity context start
                        // it, and CLEAR_TOP drops activities above the target in its task.
                        intent.setFlags(335544320);
                        SkipActionHandler.appendParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, XorStringDecoder.decode("").intern(), e);
        }
        // Reached when no task matched or the scan failed; here only NEW_TASK is set, without
        // CLEAR_TOP.
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SkipActionHandler.appendParams(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        // With no launch activity the app is not opened, and only an error is logged.
        LogUtil.e(tag, XorStringDecoder.decode("").intern());
    }
}
