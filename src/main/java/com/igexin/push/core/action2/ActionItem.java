/*
 * Turns a JSON string into an ActionItem, filling the action id, type and do-action id kept by
 * BaseActionBean and a delay stored in milliseconds.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionItem extends BaseActionBean {

    private long delayMillis;

    private long getDelayMillis() {
        return delayMillis;
    }

    private void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * Null or empty input returns null rather than an item. A malformed string makes the
     * JSONObject constructor throw JSONException. Keys that are absent leave their fields unset.
     */
    private static ActionItem fromJson(String json) throws JSONException {
        ActionItem item = null;
        if (!TextUtils.isEmpty(json)) {
            item = new ActionItem();
            JSONObject jsonObj = new JSONObject(json);

            if (jsonObj.has(XorStringDecoder._se_v1("").intern())) {
                item.setActionId(jsonObj.getString(XorStringDecoder._se_v1("").intern()));
            }
            if (jsonObj.has(XorStringDecoder._se_v1("").intern())) {
                item.setType(jsonObj.getString(XorStringDecoder._se_v1("").intern()));
            }
            if (jsonObj.has(XorStringDecoder._se_v1("").intern())) {
                item.setDoActionId(jsonObj.getString(XorStringDecoder._se_v1("").intern()));
            }

            // delay is given in seconds; 200 ms when missing or not positive
            if (jsonObj.has(XorStringDecoder._se_v1("").intern())) {
                double delay = jsonObj.getDouble(XorStringDecoder._se_v1("").intern());
                // For example, 1.5 becomes 1500 ms, while 0 or -2 becomes 200. A tiny positive
                // value such as 0.0004 truncates to 0 ms. A non-numeric value makes getDouble
                // throw.
                item.setDelayMillis(delay <= 0 ? 200 : (long) (1000 * delay));
            } else {
                item.setDelayMillis(200);
            }
        }
        return item;
    }
}
