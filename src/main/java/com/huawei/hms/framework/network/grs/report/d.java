package com.huawei.hms.framework.network.grs.report;

import com.huawei.hms.framework.network.grs.processor.report.ServerConfig;

import java.util.List;

/** ServerConfig under the short setter names the cluster-config reader (grs.c.a.a) uses. */
public class d extends ServerConfig {
    public void a(List<String> urls) {
        setBaseUrls(urls);
    }

    public void b(String basePath) {
        setBasePath(basePath);
    }

    public void a(String appPathFormat) {
        setAppPathFormat(appPathFormat);
    }

    public void a(int timeout) {
        setTimeout(timeout);
    }
}
