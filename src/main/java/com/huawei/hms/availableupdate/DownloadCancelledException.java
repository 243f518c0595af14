/*
 * Checked exception that a Downloader's download may throw when it is cancelled.
 */
package com.huawei.hms.availableupdate;

public class DownloadCancelledException extends Exception {
    public DownloadCancelledException(String message) {
        super(message);
    }
}
