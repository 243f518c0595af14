/*
 * Extends the base event with a name, an error code, a timestamp and a message, which are appended
 * to the base JSON under constant keys.
 */
package com.xiaomi.stats.data;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsEvent extends StatsBaseEvent {
    public long timestamp;
    public String name;
    public int errorCode;
    public String message;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // If the base fields failed to serialize, the whole event is returned as null rather
            // than partly filled.
            if (json == null) {
                return null;
            }
            json.put(XorStringDecoder._se_v1("").intern(), this.name);
            json.put(XorStringDecoder._se_v1("").intern(), this.errorCode);
            json.put(XorStringDecoder._se_v1("").intern(), this.timestamp);
            String str = XorStringDecoder._se_v1("").intern();
            String str2 = this.message;

            // A null message is written as an empty string, so the key is still present in the
            // output.
            if (str2 == null) {
                str2 = "";
            }

            json.put(str, str2);
            return json;

        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
        }

        return null;
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
