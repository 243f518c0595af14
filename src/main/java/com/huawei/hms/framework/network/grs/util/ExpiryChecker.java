/*
 * Checks whether an absolute wall-clock expiry time, in System.currentTimeMillis milliseconds, has
 * passed, either now or after an added offset. Both checks treat a null time as expired.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecker {

    private static final String logTag = "";

    public static boolean isExpired(Long expireTime) {

        if (expireTime == null) {
            Logger.v(logTag, XorStringDecoder.decode("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            long diff = expireTime - now;
            // Equality counts as not expired: expiry 1000 at now 1000 gives diff 0 and returns
            // false.
            if (diff >= 0) {
                Logger.v(logTag, XorStringDecoder.decode("").intern());
                return false;
            } else {
                Logger.v(logTag, XorStringDecoder.decode("").intern());
                return true;
            }
        } catch (NumberFormatException nfe) {
            Logger.v(logTag, XorStringDecoder.decode("").intern());
            return true;
        }
    }

    /**
     * Returns true when the expire time is missing or lies before the current time plus the given offset.
     */
    public static boolean isExpiredAfter(Long expireTime, long accessTime) {
        if (expireTime == null) {
            Logger.v(logTag, XorStringDecoder.decode("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();

            // Expiry 5000, now 3000 and offset 2500 give 5000 - 5500 < 0, so the result is true;
            // this expired branch returns without logging.
            if ((expireTime - (now + accessTime)) < 0) {
                return true;
            } else {
                Logger.v(logTag, XorStringDecoder.decode("").intern());
                return false;
            }
        } catch (NumberFormatException nfe) {
            Logger.v(logTag, XorStringDecoder.decode("").intern());
            return true;
        }
    }
}
