/*
 * Pass-through message that parses itself from JSON and writes itself back with unpackToJson,
 * using the same four keys both ways. msgId is not part of the JSON and is set separately.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;
import org.json.JSONObject;

/** A pass-through message: content and parameters for the app, carried as JSON. */
@Getter
@Setter
public class UnvarnishedMessage {
    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;
    private Map<String, String> params = new HashMap<>();

    public UnvarnishedMessage(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // optInt gives 0 when targetType is missing.
            targetType = o.optInt("targetType");
            tragetContent = o.optString("targetContent", null);
            message = o.optString("message", null);
            JSONObject p = o.optJSONObject("params");
            if (p != null) {
                for (Iterator<String> keys = p.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, p.getString(key));
                }
            }
        } catch (Exception e) {
            // Input that is not a JSON object, such as the plain text hi, becomes the message
            // itself, with targetType 0 and the other fields left unset.
            message = json;
        }
    }

    public String unpackToJson() {
        try {
            // JSONObject.put drops a key whose value is null, so a null content or message is left
            // out of the output; parsing that output back gives null again through optString.
            return new JSONObject().put("targetType", targetType).put("targetContent", tragetContent)
                    .put("message", message).put("params", new JSONObject(params)).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
