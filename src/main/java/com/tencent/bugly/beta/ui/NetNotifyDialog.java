package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// Network notice tied to a download.
public class NetNotifyDialog {
    public DownloadTask task;
}
