/*
 * Copies the server's switches and the two intervals from a JSON reply into Config's static
 * fields. Each value is read with the field's current value as the fallback, so a key missing from
 * the reply leaves that field unchanged. Malformed JSON fails before any field is touched.
 */
package com.igexin.push.config;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a config reply (JSON, keys named after Config's fields) into Config. */
public final class ConfigFiles {
    /**
     * ConfigManager.saveInterval writes intervals under these same keys, so a stored interval is
     * read back into the same field.
     */
    public static final String HEARTBEAT_INTERVAL = "heartbeatInterval";
    public static final String CHECK_INTERVAL = "checkInterval";

    private ConfigFiles() {
    }

    /** Sets the fields the reply carries; a fresh server reply (fromServer) also hands its intervals on at once. */
    public static void parse(String json, boolean fromServer) {
        JSONObject config;
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            // The parse error is wrapped unchecked, and since it is thrown before any assignment,
            // Config keeps its previous values.
            throw new IllegalArgumentException(e);
        }
        Config.enableReport = config.optBoolean("enableReport", Config.enableReport);
        Config.enableFeedback = config.optBoolean("enableFeedback", Config.enableFeedback);
        Config.enableSilentTime = config.optBoolean("enableSilentTime", Config.enableSilentTime);
        Config.enableHeartbeatInterval = config.optBoolean("enableHeartbeatInterval", Config.enableHeartbeatInterval);
        Config.enableBinary = config.optBoolean("enableBinary", Config.enableBinary);
        Config.enableCheckInterval = config.optBoolean("enableCheckInterval", Config.enableCheckInterval);
        Config.enableBatch = config.optBoolean("enableBatch", Config.enableBatch);
        Config.heartbeatInterval = config.optInt(HEARTBEAT_INTERVAL, Config.heartbeatInterval);
        Config.checkInterval = config.optInt(CHECK_INTERVAL, Config.checkInterval);
        // applyIntervals turns seconds into milliseconds for the heartbeat check, e.g. 60 becomes
        // 60000 and 0 the default. With false, ConnectConfig is left as it is.
        if (fromServer) {
            ConfigManager.getInstance().applyIntervals();
        }
    }
}
