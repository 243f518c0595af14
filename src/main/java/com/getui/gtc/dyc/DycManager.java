/*
 * Keeps each module's config map by name and, on every accepted put, tells the callbacks in
 * CallbackRegistry in registration order on the calling thread.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.DycCallback;
import com.getui.gtc.dyc.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Module configs by name; a put tells the registered callbacks. */
public final class DycManager {
    private static final DycManager INSTANCE = new DycManager();
    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    public static DycManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        // The outer map is a snapshot, but the inner maps are the stored ones, not copies.
        return new HashMap<>(configs);
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        // Null when nothing has been put under the SdkConfig's name.
        return configs.get(sdkConfig.getName());
    }

    public Map<String, String> getConfigsByKey(String name) {
        return configs.get(name);
    }

    public void putConfig(String name, Map<String, String> config) {
        // A null name or config is dropped and no callback is told.
        if (name == null || config == null) {
            return;
        }
        // Stores a copy, so later changes to the caller's map don't alter it; the callbacks still
        // receive the caller's map itself.
        configs.put(name, new HashMap<>(config));
        for (DycCallback callback : CallbackRegistry.getInstance().callbacks) {
            callback.onConfig(name, config);
        }
    }
}
