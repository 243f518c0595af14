/*
 * Parses a JSON string into a FrequencyConfig and an ExtraConfig, keeps the raw text, and carries
 * all three as a Parcelable. There are two parsing entry points. The three-argument constructor
 * also stamps the app id and source onto the extra config; parse does not. Both replace the nested
 * configs with freshly constructed defaults when parsing fails. The no-arg and Parcel constructors
 * do no parsing at all.
 */
package com.meizu.cloud.pushsdk.handler.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig implements Parcelable {
    private String rawJson;
    private FrequencyConfig counterConfig;
    private ExtraConfig extraConfig;

    public static final Creator<PushConfig> CREATOR = new Creator<PushConfig>() {
        @Override
        public PushConfig createFromParcel(Parcel in) {
            return new PushConfig(in);
        }

        @Override
        public PushConfig[] newArray(int size) {
            return new PushConfig[size];
        }
    };

    public PushConfig() {
    }

    /**
     * Reads rawJson, then the two nested configs each with its own class loader, in the order
     * writeToParcel writes them.
     */
    public PushConfig(Parcel in) {
        rawJson = in.readString();
        counterConfig = in.readParcelable(FrequencyConfig.class.getClassLoader());
        extraConfig = in.readParcelable(ExtraConfig.class.getClassLoader());
    }

    /**
     * rawJson is stored as given even when parsing fails, so toString and the parcel still carry
     * the original text. getJSONObject throws if either nested key is missing or is not an object.
     * That drops both configs to defaults even when the first one parsed. Example: a string
     * holding only the counter object gets its already parsed counter config replaced by an empty
     * one.
     */
    public PushConfig(String rawJson, String appId, String source) {
        this.rawJson = rawJson;
        if (!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                counterConfig = FrequencyConfig.fromJson(jsonObject
                        .getJSONObject(XorStringDecoder.decode("").intern()));
                extraConfig = ExtraConfig.fromJson(jsonObject.getJSONObject(XorStringDecoder.decode("").intern()));
                extraConfig.setAppId(appId);
                extraConfig.setSource(source);
            } catch (JSONException e) {
                counterConfig = new FrequencyConfig();
                extraConfig = new ExtraConfig();
                DebugLogger.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            }
        } else {
            // Null or empty text skips parsing entirely, which leaves the frequency limits all
            // zero.
            counterConfig = new FrequencyConfig();
            extraConfig = new ExtraConfig();
        }
    }

    /**
     * Unlike the constructor, this catches any Exception, leaves rawJson null, and never sets app
     * id or source.
     */
    public static PushConfig parse(String message) {
        PushConfig config = new PushConfig();
        try {
            JSONObject jsonObject = new JSONObject(message);
            config.setCounterConfig(FrequencyConfig
                    .fromJson(jsonObject.getJSONObject(XorStringDecoder.decode("").intern())));
            config.setExtraConfig(ExtraConfig.fromJson(jsonObject.getJSONObject(XorStringDecoder.decode("").intern())));
        } catch (Exception e) {
            DebugLogger.e(XorStringDecoder.decode("").intern(), XorStringDecoder.decode("").intern() + e.getMessage());
            //set default config
            config.setExtraConfig(new ExtraConfig());
            config.setCounterConfig(new FrequencyConfig());
        }
        return config;
    }

    public FrequencyConfig getCounterConfig() {
        return counterConfig;
    }

    public void setCounterConfig(FrequencyConfig counterConfig) {
        this.counterConfig = counterConfig;
    }

    public void setExtraConfig(ExtraConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return XorStringDecoder.decode("").intern()
                + rawJson + XorStringDecoder.decode("").intern() + counterConfig +
                XorStringDecoder.decode("").intern() + extraConfig + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeString(rawJson);
        dest.writeParcelable(counterConfig, flags);
        dest.writeParcelable(extraConfig, flags);
    }
}
