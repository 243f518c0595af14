/*
 * Hands out one process-wide store that reads long values from private SharedPreferences files
 * named "mipush_stats" plus the given name; a key never written reads as 0.
 */
package com.xiaomi.push;

import android.content.Context;

// Times stored per name and key ("last upload" times).
public class TimeStore {
    private static TimeStore instance;
    private final Context context;

    private TimeStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized TimeStore getInstance(Context context) {
        if (instance == null) {
            instance = new TimeStore(context);
        }
        return instance;
    }

    public long getTime(String name, String key) {
        return context.getSharedPreferences("mipush_stats" + name, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
