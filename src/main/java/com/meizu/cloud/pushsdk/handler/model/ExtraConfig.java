/*
 * Carries a push config's extra JSON text, app id and source across processes as a Parcelable.
 * fromJson stores only the JSON string, and the app id and source must be set afterwards through
 * the setters.
 */
package com.meizu.cloud.pushsdk.handler.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The extra part of a push config: its raw JSON and the app and source it came with. */
public class ExtraConfig implements Parcelable {
    private String json;
    private String appId;
    private String source;

    /**
     * Reads the three strings in the same order writeToParcel writes them: json, appId, source.
     * Reordering either method alone would swap fields.
     */
    public static final Creator<ExtraConfig> CREATOR = new Creator<ExtraConfig>() {
        @Override
        public ExtraConfig createFromParcel(Parcel in) {
            ExtraConfig config = new ExtraConfig();
            config.json = in.readString();
            config.appId = in.readString();
            config.source = in.readString();
            return config;
        }

        @Override
        public ExtraConfig[] newArray(int size) {
            return new ExtraConfig[size];
        }
    };

    public static ExtraConfig fromJson(JSONObject jsonObject) {
        ExtraConfig config = new ExtraConfig();
        // A null object leaves json null rather than writing the text "null".
        config.json = jsonObject == null ? null : jsonObject.toString();
        return config;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeString(appId);
        dest.writeString(source);
    }

    @Override
    public String toString() {
        // Includes the full JSON text along with the app id and source.
        return "ExtraConfig{json=" + json + ", appId=" + appId + ", source=" + source + "}";
    }
}
