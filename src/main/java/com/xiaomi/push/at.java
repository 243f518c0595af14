package com.xiaomi.push;

import android.content.Context;

// Times stored per name and key ("last upload" times).
public class at {
    private static at instance;
    private final Context context;

    private at(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized at a(Context context) {
        if (instance == null) {
            instance = new at(context);
        }
        return instance;
    }

    public long a(String name, String key) {
        return context.getSharedPreferences("mipush_stats" + name, 0).getLong(key, 0L);
    }
}
