/*
 * Gathers facts about the device and the calling app into three string-keyed maps when an instance
 * is built. The strings map holds build fields, the device id and the screen size; the objects map
 * holds the package name, version name, version code and a receiver flag; the extras map holds the
 * network type. All collection runs once in the private constructor, which is reached only through
 * Builder.build(). Build info is always added, while the context-based parts run only when a
 * non-null Context was set. The add helpers drop empty keys and null or empty values, so a missing
 * fact leaves its key absent rather than blank.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.registration.util.DeviceUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private final static String TAG = "";

    /**
     * Text values keyed by name; addSize writes here directly, so its entry skips the emptiness
     * checks that addString applies.
     */
    private final HashMap<String, String> strings = new HashMap<String, String>();
    private final HashMap<String, Object> objects = new HashMap<>();
    private final HashMap<String, Object> extras = new HashMap<>();


    /**
     * A null context skips the four context-based collectors, so objects and extras stay empty and
     * strings holds only build info.
     */
    private DeviceInfo(Builder builder) {
        addBuildInfo();
        if (Builder.getContext(builder) != null) {
            addDeviceId(Builder.getContext(builder));
            addScreenSize(Builder.getContext(builder));
            addNetworkType(Builder.getContext(builder));
            addAppInfo(Builder.getContext(builder));
        }
        DebugLogger.i(TAG, XorStringDecoder._se_v1("").intern());
    }

    /**
     * Joins width and height around a separator from XorStringDecoder, e.g. 1080 and 2340 become
     * "1080", then the separator, then "2340"; unlike addString it stores the result with no
     * emptiness check.
     */
    private void addSize(String key, int x, int y) {
        String size = String.valueOf(x) + XorStringDecoder._se_v1("").intern() + y;
        strings.put(key, size);
    }

    /**
     * Non-String values such as an Integer 0 are kept; only a null value or an empty String is
     * dropped.
     */
    private void addObject(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (value instanceof String) {
            if (((String) value).isEmpty())
                return;
        }
        objects.put(key, value);
    }

    private void addString(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        strings.put(key, value);
    }

    private void addDeviceId(Context context) {
        String deviceID = DeviceUtils.getDeviceId(context);
        addString(XorStringDecoder._se_v1("").intern(), deviceID);
    }

    private void addExtra(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (value instanceof String) {
            if (((String) value).isEmpty())
                return;
        }
        extras.put(key, value);
    }

    private void addNetworkType(Context context) {
        String networkType = MzSystemUtils.getNetWorkType(context);
        addExtra(XorStringDecoder._se_v1("").intern(), networkType);
    }

    private void addBuildInfo() {
        String product = Build.BRAND;
        addString(XorStringDecoder._se_v1("").intern(), product);
        String model = Build.MODEL;
        addString(XorStringDecoder._se_v1("").intern(), model);
        String os_version = Build.VERSION.RELEASE;
        addString(XorStringDecoder._se_v1("").intern(), os_version);
        String incremental = Build.DISPLAY;
        addString(XorStringDecoder._se_v1("").intern(), incremental);
        String language = MzSystemUtils.getCurrentLanguage();
        addString(XorStringDecoder._se_v1("").intern(), language);
    }

    private void addAppInfo(Context context) {
        String packageName = context.getPackageName();
        addObject(XorStringDecoder._se_v1("").intern(), packageName);
        String versionName = MzSystemUtils.getAppVersionName(context);
        addObject(XorStringDecoder._se_v1("").intern(), versionName);
        Integer versionCode = MzSystemUtils.getAppVersionCode(context);
        addObject(XorStringDecoder._se_v1("").intern(), versionCode);
        // 1 if the package declares the receiver, else 0
        String packageReceiverName = context.getPackageName();
        // The flag is an Integer rather than a String, so addObject keeps it even when it is 0.
        Integer focusNotifyEnable = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context, XorStringDecoder._se_v1("").intern(), packageReceiverName)) ? 1 : 0;
        addObject(XorStringDecoder._se_v1("").intern(), focusNotifyEnable);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter this instance.
     */
    public Map<String,String> getStrings() {
        return strings;
    }

    /**
     * When the screen size is null, only an error is logged and the strings map gets no size
     * entry.
     */
    public void addScreenSize(Context context) {
        Point size = DeviceUtils.getScreenSize(context);
        if (size == null) {
            DebugLogger.e(TAG, XorStringDecoder._se_v1("").intern());
        } else {
            int x = size.x;
            int y = size.y;
            addSize(XorStringDecoder._se_v1("").intern(), x, y);
        }
    }

    public Map<String, Object> getObjects() {
        return objects;
    }

    public Map<String,Object> getExtras() {
        return extras;
    }

    public static class Builder {

        private Context context = null;

        /**
         * Static accessor that the private DeviceInfo constructor uses to read the context; it
         * stays null until setContext is called.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setContext(Context inContext) {
            this.context = inContext;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
