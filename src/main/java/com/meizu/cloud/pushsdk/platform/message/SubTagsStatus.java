/*
 * Adds the tags string from the server reply, null when the reply has no tags key.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubTagsStatus extends BasicPushStatus {
    private String tags;

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        tags = object.optString("tags", null);
    }

    public String getTags() {
        return tags;
    }
}
