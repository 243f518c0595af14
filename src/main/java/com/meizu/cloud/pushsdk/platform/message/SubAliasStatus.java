/*
 * Adds the alias from the server reply, which is null when the reply has no alias key.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubAliasStatus extends BasicPushStatus {
    private String alias;

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        alias = object.optString("alias", null);
    }

    public String getAlias() {
        return alias;
    }
}
