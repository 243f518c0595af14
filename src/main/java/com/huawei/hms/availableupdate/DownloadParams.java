/*
 * Immutable description of a package download: name, URL, size and hash.
 */
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

public class DownloadParams {
    public final String packageName;
    public final String url;
    public final int size;
    public final String hash;

    public DownloadParams(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        // Valid only when all three strings are non-empty and the size is positive, so a size of 0
        // or an empty hash makes it invalid.
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
