/*
 * Stores the update SDK's strings in one private preferences file. The file is looked up through
 * the AppConfig context on every call, so that context must be set before any read or write.
 */
package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.framework.app.config.AppConfig;

// The update SDK's persistent key-value store.
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.getInstance().getContext().getSharedPreferences("updatesdk_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key that was never saved reads back as null.
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
