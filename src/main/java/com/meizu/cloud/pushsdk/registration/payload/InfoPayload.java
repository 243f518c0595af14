package com.meizu.cloud.pushsdk.registration.payload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The JSON body of a device-info upload: one object per section. */
public class InfoPayload {
    private final JSONObject json = new JSONObject();

    public void add(String key, Map<String, ?> values) {
        try {
            json.put(key, new JSONObject(values));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
