/*
 * Collects the fields shared by every statistics event and writes them into a JSONObject under
 * constant keys. Subclasses override toJson, call this version first and then add their own keys.
 * toJsonString turns whatever toJson returns into text, so through the override it also picks up
 * the subclass fields.
 */
package com.xiaomi.stats.data;

import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsBaseEvent {
    public int networkType;
    public String appVersion;
    /**
     * Set once per event when the event is constructed: the release name and the incremental
     * build, joined by a constant separator.
     */
    private String osVersion = Build.VERSION.RELEASE + XorStringDecoder._se_v1("").intern() + Build.VERSION.INCREMENTAL;
    private String deviceInfo = DeviceInfo.getModel();
    public String channel;
    public String sessionId;
    public int appId;

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.appId);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.networkType);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.appVersion);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.osVersion);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.deviceInfo);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.channel);
            jSONObject.put(XorStringDecoder._se_v1("").intern(), this.sessionId);
            return jSONObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.logException(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = toJson();
        return json == null ? "" : json.toString();
    }
}
