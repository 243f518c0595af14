package com.huawei.hms.availableupdate;

import android.text.TextUtils;

public class DownloadParams {
    // package name, download url, file size, file hash
    public final String b;
    public final String c;
    public final int d;
    public final String e;

    public DownloadParams(String packageName, String url, int size, String hash) {
        this.b = packageName;
        this.c = url;
        this.d = size;
        this.e = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(b) && !TextUtils.isEmpty(c) && d > 0 && !TextUtils.isEmpty(e);
    }
}
