/*
 * Hands out one server URL provider per non-empty key and keeps it in a static concurrent map, so
 * repeated lookups with the same key return the same instance.
 */
package com.huawei.updatesdk.serverurl;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.b.e.AssetServerUrlProvider;
import com.huawei.updatesdk.b.e.ServerUrlProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {
    private static final Map<String, ServerUrlProvider> instances = new ConcurrentHashMap<>();

    public static ServerUrlProvider forKey(String key) {
        // An empty or null key gets a fresh ServiceTokenCache that is never cached.
        if (TextUtils.isEmpty(key)) {
            return new ServiceTokenCache();
        }

        if (instances.containsKey(key)) {
            return instances.get(key);
        }

        // A key equal to one decoded constant gets an AssetServerUrlProvider; any other key gets a
        // ServiceTokenCache.
        instances.put(key,
                XorStringDecoder._se_v1("").intern().equals(key) ? new AssetServerUrlProvider() : new ServiceTokenCache());

        return instances.get(key);
    }
}
