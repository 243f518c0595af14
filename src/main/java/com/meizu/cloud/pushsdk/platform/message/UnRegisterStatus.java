/*
 * Adds whether unregistering worked, read from the reply's result key; a missing key counts as
 * failure.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        unRegisterSuccess = object.optBoolean("result");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
