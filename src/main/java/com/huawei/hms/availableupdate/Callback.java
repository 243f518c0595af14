/*
 * Receives download progress with a file, or typed notifications that carry DownloadParams.
 */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface Callback {
    void onStatus(int resultCode, int progress, int max, File file);

    void onStatus(int type, DownloadParams params);
}
