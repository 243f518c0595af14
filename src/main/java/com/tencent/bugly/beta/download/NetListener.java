package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

// Stops a running download when the network goes away and restarts a stopped one when it returns.
public class NetListener {
    public final int type;
    public final DownloadTask task;
    public final Boolean confirmed;
    public final NetNotifyDialog dialog;

    public NetListener(int type, DownloadTask task, Boolean confirmed, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    public void onNetStatusChanged(int oldStatus, int newStatus) {
        if (newStatus == 0 && task.getStatus() == 2) {
            task.stop();
        } else if (oldStatus == 0 && newStatus != 0 && task.getStatus() == 3) {
            task.download();
        }
    }
}
