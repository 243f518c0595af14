/*
 * Collects four identifiers through a Builder and turns them into JSON text via InfoPayload. The
 * ReportData constructor replaces any null or empty builder value with an empty string, so an
 * instance built that way never holds null in these fields. The no-arg constructor skips this step
 * and leaves all four fields null.
 */
package com.meizu.cloud.pushsdk.handler.model;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.registration.payload.InfoPayload;

public class ReportData {
    private String pushId;
    private String appId;
    private String appKey;
    private String deviceId;

    public ReportData() {
    }

    public ReportData(Builder builder) {
        // Each builder value is read twice through the static accessors, once for the emptiness
        // check and once for the value. TextUtils.isEmpty treats null and "" alike, so both end up
        // as "".
        this.pushId = !TextUtils.isEmpty(Builder.getPushId(builder)) ? Builder.getPushId(builder) : "";
        this.appId = !TextUtils.isEmpty(Builder.getAppId(builder)) ? Builder.getAppId(builder) : "";
        this.appKey = !TextUtils.isEmpty(Builder.getAppKey(builder)) ? Builder.getAppKey(builder) : "";
        this.deviceId = !TextUtils.isEmpty(Builder.getDeviceId(builder)) ? Builder.getDeviceId(builder) : "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Adds each field under its own decoded key in a fixed sequence: push id, app id, app key,
     * device id. An instance from the no-arg constructor passes null values to InfoPayload.add.
     */
    public String toJson() {
        InfoPayload jsonObject = new InfoPayload();
        String pushId = this.pushId;
        jsonObject.add(XorStringDecoder.decode("").intern(), pushId);
        String appId = this.appId;
        jsonObject.add(XorStringDecoder.decode("").intern(), appId);
        String appKey = this.appKey;
        jsonObject.add(XorStringDecoder.decode("").intern(), appKey);
        String deviceId = this.deviceId;
        jsonObject.add(XorStringDecoder.decode("").intern(), deviceId);
        return jsonObject.toString();
    }

    public String getPushId() {
        return pushId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * A mutable accumulator whose setters return this, so calls can chain. build may be called
     * more than once. Each call produces a separate ReportData holding the builder's values at
     * that moment.
     */
    public static class Builder {
        private String pushId;
        private String appId;
        private String appKey;
        private String deviceId;

        public Builder() {
        }

        /**
         * These static accessors take the builder as an argument. The ReportData constructor reads
         * the builder's fields through them.
         */
        public static String getPushId(Builder builder) {
            return builder.pushId;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public ReportData build() {
            return new ReportData(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }
}
