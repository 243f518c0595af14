/*
 * Starts a download for DownloadParams that reports through a Callback, and can cancel it.
 */
package com.huawei.hms.availableupdate;

public interface Updater {
    void download(Callback callback, DownloadParams params);

    void cancel();
}
