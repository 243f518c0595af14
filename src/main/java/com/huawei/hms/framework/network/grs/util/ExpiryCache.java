/*
 * Process-wide cache that maps an app name to an entry recording when it was stored and how long
 * it stays valid. The map is static and concurrent, so every caller shares it. Both getEntry and
 * putEntry log the map size before and after the access.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpiryCache {

    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<>(16);

    public static CacheEntry getEntry(String appName) {
        StringBuffer buffer = new StringBuffer(XorStringDecoder.decode("").intern()).append(cache.size());
        Logger.v(XorStringDecoder.decode("").intern(), buffer.toString());

        // Gives null when no entry exists for the name; validity is left to the caller through
        // isValid.
        CacheEntry value = cache.get(appName);

        Logger.v(XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern() + cache.size());
        return value;
    }

    public static void putEntry(String appName, CacheEntry cacheEntry) {
        StringBuffer buffer = new StringBuffer(XorStringDecoder.decode("").intern()).append(cache.size());
        Logger.v(XorStringDecoder.decode("").intern(), buffer.toString());
        cache.put(appName, cacheEntry);
        Logger.v(XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern() + cache.size());
    }

    public static class CacheEntry {
        private long maxAge;

        private long timestamp;

        public CacheEntry(long expireAge, long cacheTime) {
            this.maxAge = expireAge;
            this.timestamp = cacheTime;
        }

        /**
         * timestamp must come from SystemClock.elapsedRealtime, in milliseconds. An entry stored
         * at 10000 with maxAge 5000 is valid through 15000 and invalid from 15001.
         */
        public boolean isValid() {
            if (SystemClock.elapsedRealtime() - timestamp > maxAge) {
                return false;
            }
            return true;
        }
    }
}
