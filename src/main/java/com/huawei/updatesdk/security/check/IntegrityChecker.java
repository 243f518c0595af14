/*
 * Reports whether a value read through ValueCodec matches a fixed string, keeping that value in a
 * static field and logging it.
 */
package com.huawei.updatesdk.security.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;

public class IntegrityChecker {

    private static String cachedValue = "";

    public static boolean check() {
        String fallback = XorStringDecoder.decode("").intern();
        // Once a fetched value has matched, later calls return true without another lookup; a
        // non-matching value is fetched again on every call.
        if (fallback.equals(cachedValue)) {
            return true;
        }

        String key = XorStringDecoder.decode("").intern();
        String expected = XorStringDecoder.decode("").intern();
        cachedValue = ValueCodec.getValue(key, expected);

        String prefix = XorStringDecoder.decode("").intern();
        String logMessage = prefix + cachedValue;
        String tag = XorStringDecoder.decode("").intern();
        LogUtil.logInfo(tag, logMessage);

        // An empty result fails outright.
        if (!TextUtils.isEmpty(cachedValue)) {
            return fallback.equals(cachedValue);
        }

        return false;
    }
}
