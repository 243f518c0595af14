package com.meizu.cloud.pushsdk.registration.payload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A JSON object built key by key; maps become nested objects. */
public class InfoPayload {
    private final JSONObject json = new JSONObject();

    public void add(String key, Object value) {
        try {
            json.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
