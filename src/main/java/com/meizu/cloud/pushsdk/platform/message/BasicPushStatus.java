/*
 * Base of the server statuses: it parses code and message itself and lets each subclass read its
 * own fields from the same JSON object through parseValue.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    /** Reads code and message from a server reply; the subclass reads the rest from the same object. */
    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            message = object.optString("message");
            // This runs inside the superclass constructor, before subclass field initializers run,
            // so subclass fields must stay without initializers or they would overwrite what was
            // just parsed.
            parseValue(object);
        } catch (JSONException e) {
            // When the text is not a JSON object, code stays null and message holds the parser's
            // error text.
            message = e.getMessage();
        }
    }

    protected void parseValue(JSONObject object) throws JSONException {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
