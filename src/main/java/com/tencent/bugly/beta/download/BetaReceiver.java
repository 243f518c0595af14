/*
 * Handles broadcasts on a worker thread taken from ThreadPool. Connectivity broadcasts refresh the
 * shared static netStatus and pass the old and new values to every registered NetListener.
 * Notification broadcasts carry an int extra: type 1 acts on BetaNotifyManager's current download
 * task, and type 2 shows its fragment through UiManager. addTask registers one listener per
 * download URL, and the task branch adds or removes these entries as downloads start or stop.
 * Exceptions go to CrashUtil, and the stack trace is printed only when CrashUtil does not handle
 * them.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.tencent.bugly.beta.global.BetaConstants;
import com.tencent.bugly.beta.global.NetUtil;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.beta.upgrade.UpgradeState;
import com.tencent.bugly.proguard.ThreadPool;
import com.tencent.bugly.proguard.CrashUtil;
import com.tencent.bugly.proguard.FileUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    public static String CONNECTIVITY_CHANGE = XorStringDecoder._se_v1("").intern();
    /**
     * Shared static state, written by both addTask and onReceive; onReceive keeps the previous
     * value so listeners see the transition rather than just the new status.
     */
    public static int netStatus = 0;

    /**
     * Keyed by download URL, so registering the same task again replaces its listener instead of
     * adding a second one; a concurrent map because the worker thread iterates it while addTask
     * may put into it.
     */
    public static ConcurrentHashMap<String, NetListener> netListeners = new ConcurrentHashMap<>(3);

    /**
     * Samples the current network status before registering, so the next connectivity broadcast
     * compares against a fresh baseline rather than a stale one.
     */
    public static synchronized void addTask(final DownloadTask task) {
        netStatus = NetUtil.getNetStatus(BetaConstants.instance.context);
        NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        netListeners.put(task.getDownloadUrl(), new NetListener(2, task, Boolean.FALSE, dialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // The synchronized lock covers only submitting the Runnable; the actual handling runs
        // later on the pool thread, so onReceive returns at once.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A broadcast without an action makes getAction() return null, and the
                    // resulting exception is caught by the handler below.
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {
                        int oldNetStatus = netStatus;
                        netStatus = NetUtil.getNetStatus(context);
                        for (NetListener listener : netListeners.values()) {
                            listener.onNetStatusChanged(oldNetStatus, netStatus);
                        }
                    } else if (intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        String action = XorStringDecoder._se_v1("").intern();

                        // A missing extra yields -1, which falls through to the default branch and
                        // is only logged.
                        int type = intent.getIntExtra(action, -1);
                        switch (type) {
                            case 1:
                                final DownloadTask task = BetaNotifyManager.instance.task;
                                if (task != null) {
                                    // Status 1 installs the saved file, status 2 stops the
                                    // download and drops its listener, and statuses 0, 3, 4 and 5
                                    // install a verified file or restart the download; any other
                                    // status changes nothing but still reaches the button refresh
                                    // below.
                                    switch (task.getStatus()) {
                                        case 1:
                                            NetUtil.installApk(BetaConstants.instance.context, task.getSaveFile(), task.getMD5());
                                            break;
                                        case 0:
                                        case 3:
                                        case 4:
                                        case 5:
                                            // Install directly if a complete file with the expected digest is already saved
                                            File saveFile = task.getSaveFile();
                                            if (saveFile != null && saveFile.exists() && saveFile.getName().endsWith(XorStringDecoder._se_v1("").intern())) {
                                                String saveFileMD5 = FileUtil.digest(saveFile, XorStringDecoder._se_v1("").intern());
                                                // Only the task's digest is upper-cased, so
                                                // FileUtil's result must already be upper-case for
                                                // the match to succeed; an empty expected digest
                                                // always forces a new download.
                                                if (!TextUtils.isEmpty(task.getMD5()) && TextUtils.equals(task.getMD5().toUpperCase(), saveFileMD5)) {
                                                    NetUtil.installApk(BetaConstants.instance.context, task.getSaveFile(), task.getMD5());

                                                    break;
                                                }
                                            }

                                            // Registers the listener before starting, so
                                            // connectivity changes during the download reach this
                                            // task.
                                            BetaReceiver.addTask(task);
                                            task.download();

                                            break;
                                        case 2:
                                            // Unregistered before stopping, so a connectivity
                                            // change arriving meanwhile cannot act on the task
                                            // being stopped.
                                            netListeners.remove(task.getDownloadUrl());
                                            task.stop();
                                            break;
                                    }

                                    // The dialog button is refreshed only when no upgrade is
                                    // pending and a dialog instance exists.
                                    if (UpgradeState.instance.pendingUpgrade == null) {
                                        if (UpgradeDialog.instance != null) {
                                            UpgradeDialog.instance.updateBtn(task);
                                        }
                                    }
                                }
                                break;

                            case 2:
                                UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                                break;

                            default:
                                String message = XorStringDecoder._se_v1("").intern();
                                Log.v("", message);
                        }
                    }
                } catch (Exception e) {
                    // Stack traces are printed only for exceptions CrashUtil reports it did not
                    // handle.
                    if (!CrashUtil.handle(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
