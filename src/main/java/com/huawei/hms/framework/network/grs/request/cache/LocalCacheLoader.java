package com.huawei.hms.framework.network.grs.request.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.processor.report.ServerConfig;

/** The cluster config reader grs.c.a.a under the name the dispatcher uses. */
public class LocalCacheLoader {
    public static ServerConfig loadFromCache(Context context) {
        return com.huawei.hms.framework.network.grs.c.a.a.a(context);
    }
}
