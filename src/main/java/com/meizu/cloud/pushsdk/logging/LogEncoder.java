package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

/** Masks each log line with the key bytes and writes it as one Base64 line. */
class LogEncoder {
    private final byte[] key;

    LogEncoder(String key) {
        this.key = key.getBytes();
    }

    String encode(byte[] data) {
        byte[] out = data.clone();
        for (int i = 0; key.length > 0 && i < out.length; i++) {
            out[i] ^= key[i % key.length];
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
