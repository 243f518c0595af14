package com.vivo.push.config;

import android.content.Context;
import com.vivo.push.util.ValueStore;

/** Gives the value provider that outbound commands read their settings from. */
public final class ConfigManager {
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context.getApplicationContext());
    }

    public ValueStore getProvider() {
        return ValueStore.getInstance(context);
    }
}
