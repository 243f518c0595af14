/*
 * Holds the credentials, region, host, name, tag, expiry and callback that describe an SDK when
 * asking for config. It is built through SdkConfigBuilder and can cross processes as a Parcelable.
 * The builder gives region and a 12-hour expiry as defaults, and the private constructor copies
 * the builder's fields except tag. Parcelling writes and reads seven strings and one long in a
 * fixed order and leaves the callback out.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * Sdk信息封装
 */

public class SdkConfig implements Parcelable {

    public static final String KEY_NAME = "sdkconfig";
    @SuppressWarnings("unused")
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel source) {
            return new SdkConfig(source);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };
    private String appId;
    private String appKey;
    private String appSecret;
    private String region;
    private String host;
    private String name;
    private String tag;
    private long expireMillis;
    private DycCallback callback;

    /**
     * The builder has no tag field, so a built config has a null tag until setTag is called.
     */
    private SdkConfig(SdkConfigBuilder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        region = builder.region;
        host = builder.host;
        name = builder.name;
        expireMillis = builder.expireMillis;
        callback = builder.callback;
    }

    @SuppressWarnings("unused")
    public SdkConfig(Parcel source) {
        appId = source.readString();
        appKey = source.readString();
        appSecret = source.readString();
        name = source.readString();
        host = source.readString();
        tag = source.readString();
        region = source.readString();
        expireMillis = source.readLong();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(name);
        dest.writeString(host);
        dest.writeString(tag);
        dest.writeString(region);
        dest.writeLong(expireMillis);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public DycCallback getCallback() {
        return callback;
    }

    public void setCallback(DycCallback callback) {
        this.callback = callback;
    }

    /**
     * Fields left unset stay null, except region and expireMillis, which start with defaults.
     * build does no validation; ConfigFacade checks the fields only in getConfig.
     */
    static public class SdkConfigBuilder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String region = XorStringDecoder._se_v1("").intern();
        private String host;
        private String name;
        /**
         * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms, and the long final factor makes the last
         * multiplication long arithmetic.
         */
        private long expireMillis = 12 * 60 * 60 * 1000L;
        private DycCallback callback;

        public SdkConfigBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder withAppKey(String key) {
            this.appKey = key;
            return this;
        }

        public SdkConfigBuilder withAppSecret(String secret) {
            this.appSecret = secret;
            return this;
        }

        public SdkConfigBuilder withHost(String host) {
            this.host = host;
            return this;
        }

        public SdkConfigBuilder withRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Stores its argument in name.
         */
        public SdkConfigBuilder withName(String region) {
            this.name = region;
            return this;
        }

        public SdkConfigBuilder withExpireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
            return this;
        }

        public SdkConfigBuilder withCallback(DycCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call returns a new SdkConfig holding the builder's current values, so one builder
         * can produce several configs.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
