package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// The upgrade notification: its click action, the download it shows and the upgrade UI it opens.
public class BetaNotifyManager {
    public static final BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter = "com.tencent.bugly.beta.NOTIFY";
    public DownloadTask task;
    public UpgradeDialog fragment;
}
