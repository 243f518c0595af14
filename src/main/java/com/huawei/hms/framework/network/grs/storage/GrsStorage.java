/*
 * Reads and writes string values in a private SharedPreferences file chosen by name. Writes go
 * through apply, so the new value is visible to reads at once while the disk write happens
 * asynchronously.
 */
package com.huawei.hms.framework.network.grs.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of GRS values. */
public class GrsStorage {
    private final SharedPreferences preferences;

    public GrsStorage(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
