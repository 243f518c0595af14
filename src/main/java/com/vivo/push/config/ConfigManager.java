package com.vivo.push.config;

import android.content.Context;
import com.vivo.push.util.ValueStore;

/** Gives the value provider that outbound commands read their settings from. */
public final class ConfigManager {
    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public ValueStore getProvider() {
        return ValueStore.getInstance(context);
    }
}
