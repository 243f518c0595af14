/*
 * Reads and writes booleans, strings and longs in the private "push_store" preferences of
 * PushConfig.appContext. That context must be set before any call, because each call fetches the
 * preferences afresh.
 */
package com.igexin.push.core.filestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushConfig;

/** Small key-value settings of the push core, kept in the app's preferences. */
public final class FileBackedStore {
    private static final FileBackedStore INSTANCE = new FileBackedStore();

    public static FileBackedStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PushConfig.appContext.getSharedPreferences("push_store", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean... fallback) {
        // The first fallback given is the default; with no fallback the default is false.
        return prefs().getBoolean(key, fallback.length > 0 && fallback[0]);
    }

    public void putValue(String key, String value) {
        // apply() saves in the background, so a write may not be on disk when this returns.
        prefs().edit().putString(key, value).apply();
    }

    public void putValue(String key, Boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // An absent key reads as 0.
        return prefs().getLong(key, 0L);
    }
}
