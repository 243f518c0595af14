package com.huawei.updatesdk.download;

import lombok.Getter;
import lombok.Setter;

// A package to download (url, expected digest, size, file name) and the progress reported for it.
@Getter
@Setter
public class DownloadRequest {
    private String url;
    private String digest;
    private String name;
    private long totalSize;
    private long downloadedSize;
}
