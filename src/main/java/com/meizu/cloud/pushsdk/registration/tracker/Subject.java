/*
 * Captures device attributes once, at build time, from a DeviceInfo made with the builder's
 * context; getAttributes returns that same map on every call.
 */
package com.meizu.cloud.pushsdk.registration.tracker;

import android.content.Context;

import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfo;

import java.util.Map;

/** The device that tracked events are about. */
public class Subject {
    private final Map<String, String> attributes;

    private Subject(Builder builder) {
        // Later changes on the device are not seen, because the map is read only here.
        attributes = new DeviceInfo.Builder().setContext(builder.context).build().getStrings();
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Subject build() {
            return new Subject(this);
        }
    }
}
