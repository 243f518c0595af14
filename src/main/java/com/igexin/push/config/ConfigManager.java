package com.igexin.push.config;

import com.igexin.logging.DebugLog;
import com.igexin.push.connect.ConnectConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the server's config in the settings table (SettingsStore's config records, read back into
 * PushConfig.tertiaryConfig/quaternaryConfig; the socket and polling address lists have the other two) and hands new intervals to the parts that run on them.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final long defaultCheckInterval = ConnectConfig.checkInterval;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Stores a config reply (the JSON that ConfigFiles.parse reads). */
    public void saveConfig(String json) {
        SettingsStore.getInstance().updateExtraConfig(json, false);
    }

    /** Stores the config servers' (idc) list. */
    public void saveIdcList(String json) {
        SettingsStore.getInstance().updateExtraConfig(json, true);
    }

    /** Writes one interval into the stored config, under the key ConfigFiles.parse reads it from. */
    public void saveInterval(String key, int seconds) {
        try {
            JSONObject config = new JSONObject(PushConfig.tertiaryConfig == null ? "{}" : PushConfig.tertiaryConfig);
            saveConfig(config.put(key, seconds).toString());
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }
    }

    /** The heartbeat thread's check interval (ms) from Config.checkInterval (seconds; 0 = the default). */
    public void applyIntervals() {
        ConnectConfig.checkInterval = Config.checkInterval > 0 ? Config.checkInterval * 1000L : defaultCheckInterval;
    }
}
