/*
 * Registers DeviceInfo.scanReceiver with the app context for one intent action, and fills
 * DeviceInfo maps from delimited key/value text. Both parsers split the input into items, then
 * split each item into a key and a value, trimming both and skipping items with fewer than two
 * parts.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class ConfigLoader {


    public final Map<String, Integer> counts = new HashMap<String, Integer>();

    /**
     * Each construction registers the receiver again. Holder builds one instance, when its class
     * is first initialized.
     */
    private ConfigLoader() {
        IntentFilter intentFilter = new IntentFilter(XorStringDecoder._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.scanReceiver, intentFilter);
    }

    public ConfigLoader(byte b) {
        this();
    }

    /**
     * Only the key is lowercased and the value keeps its case, so "Foo" is stored as "foo". A
     * later item with the same key overwrites an earlier one.
     */
    public static void parseLowerPairs(String data) {
        if (TextUtils.isEmpty(data)) return;
        String[] items = data.split(XorStringDecoder._se_v1("").intern());
        for (String item : items) {
            item = item.trim();
            String separate = XorStringDecoder._se_v1("").intern();
            String[] keys = item.split(separate);
            // String.split treats the separator as a regular expression. Parts after the second
            // are ignored.
            if (keys.length >= 2) {
                DeviceInfo.appPackageMap.put(keys[0].trim().toLowerCase(), keys[1].trim());
                DimLogger.debug(XorStringDecoder._se_v1("").intern() + keys[0].trim() + separate + keys[1].trim());
            }
        }
    }

    /**
     * The whole input is lowercased first, so both keys and values stored in romCache are
     * lowercase.
     */
    public static void parsePairs(String data) {
        if (TextUtils.isEmpty(data)) return;
        data = data.toLowerCase();
        String[] items = data.split(XorStringDecoder._se_v1("").intern());
        for (String item : items) {
            item = item.trim();
            String separate = XorStringDecoder._se_v1("").intern();
            String[] keys = item.split(separate);
            if (keys.length >= 2) {
                DeviceInfo.romCache.put(keys[0].trim(), keys[1].trim());
                DimLogger.debug(XorStringDecoder._se_v1("").intern() + keys[0].trim() + separate + keys[1].trim());
            }
        }
    }

    /**
     * The JVM initializes this class lazily and thread-safely, so the instance is created on the
     * first getInstance call.
     */
    public final static class Holder {
        private static final ConfigLoader instance = new ConfigLoader((byte) 0);

        public static ConfigLoader getInstance() {
            return instance;
        }
    }
}
