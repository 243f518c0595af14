/*
 * Reads one URL from a services JSON of the form {service: {key: url}}. It returns an empty string
 * instead of null when the input is empty, the service object is absent or the JSON is malformed.
 */
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one address out of a services JSON ({service: {key: url}}). */
public class GrsServices {
    public static String getUrl(String services, String serviceName, String key) {
        if (TextUtils.isEmpty(services)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(services).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key);
        } catch (JSONException e) {
            Logger.w("GrsServices", "services json is invalid", e);
            return "";
        }
    }
}
