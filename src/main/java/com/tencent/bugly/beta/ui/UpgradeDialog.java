package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// Upgrade UI state: the download status its button shows.
public class UpgradeDialog {
    public static UpgradeDialog instance;
    public int buttonStatus;

    public void updateBtn(DownloadTask task) {
        buttonStatus = task.getStatus();
    }
}
