/*
 * Extends the base event with a type, a duration and a count, which are appended to the base JSON.
 * Duration and count start at -1 and are written as they are when left unset.
 */
package com.xiaomi.stats.data;

import apkmanager.stringen.v1.XorStringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsSummaryEvent extends StatsBaseEvent {
    public int type;
    public long duration = -1;
    public long count = -1;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();

            // Returns null when the base serialization failed, which makes toJsonString yield an
            // empty string.
            if (json == null) {
                return null;
            }

            json.put(XorStringDecoder._se_v1("").intern(), this.type);
            json.put(XorStringDecoder._se_v1("").intern(), this.duration);
            json.put(XorStringDecoder._se_v1("").intern(), this.count);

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
