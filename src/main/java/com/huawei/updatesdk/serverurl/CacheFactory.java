package com.huawei.updatesdk.serverurl;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
    private static final Map<String, com.huawei.updatesdk.b.e.a> instances = new ConcurrentHashMap<>();

    public static com.huawei.updatesdk.b.e.a forKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ServiceTokenCache();
        }

        if (instances.containsKey(key)) {
            return instances.get(key);
        }

        instances.put(key,
                XorStringDecoder._se_v1("").intern().equals(key) ? new com.huawei.updatesdk.b.e.b() : new ServiceTokenCache());

        return instances.get(key);
    }
}
