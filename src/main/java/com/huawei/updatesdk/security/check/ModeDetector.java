/*
 * Works out a mode of 0 or 1 on first request and caches it.
 */
package com.huawei.updatesdk.security.check;

import apkmanager.stringen.v1.XorStringDecoder;

public class ModeDetector {

    /**
     * The value -1 means "not yet computed".
     */
    private static int cachedMode = -1;

    public static int getMode() {
        if (cachedMode == -1) {
            cachedMode = calculateMode();
        }
        return cachedMode;
    }

    /**
     * Never returns -1, so the cache is filled after the first call.
     */
    private static int calculateMode() {
        String key = XorStringDecoder.decode("").intern();
        String expected = XorStringDecoder.decode("").intern();
        String encoded = ValueCodec.getValue(key, expected);
        // Mode 0 needs both lookups to equal their expected strings; a mismatch on either gives 1.
        if (XorStringDecoder.decode("").intern().equals(encoded)) {
            String normalKey = XorStringDecoder.decode("").intern();
            String fallbackExpected = XorStringDecoder.decode("").intern();
            String fallbackEncoded = ValueCodec.getValue(normalKey, fallbackExpected);
            if (XorStringDecoder.decode("").intern().equals(fallbackEncoded)) {
                return 0;
            }
            return 1;
        }
        return 1;
    }
}
