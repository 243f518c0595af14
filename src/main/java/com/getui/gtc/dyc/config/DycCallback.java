package com.getui.gtc.dyc.config;

import java.util.Map;

/** Told when a module's config changes. */
public interface DycCallback {
    void onConfig(String name, Map<String, String> config);
}
