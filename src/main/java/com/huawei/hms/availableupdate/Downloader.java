/*
 * Contract for fetching a URL byte range into an output stream, with cancel and close.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface Downloader {
    int download(String url, OutputStream out, int rangeStart, int rangeEnd, Context context)
            throws IOException, DownloadCancelledException;

    void cancel();

    void close();
}
