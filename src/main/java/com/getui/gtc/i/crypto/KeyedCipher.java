/*
 * Encrypts bytes through CryptTools with a key taken from a string's bytes, after checking that
 * the key is 1 to 256 bytes long with at most three bytes equal to 14. A bad key or empty data
 * throws IllegalArgumentException, and a failure inside encryption returns null.
 */
package com.getui.gtc.i.crypto;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

/**
 * 密钥输入
 *
 */
public final class KeyedCipher {


    public static byte[] encrypt(byte[] bytes, String key) {
        return encryptWithKey(bytes, key.getBytes());
    }

    private static byte[] encryptWithKey(byte[] bytes, byte[] baseKey) {
        // 密钥检查
        boolean ok = false;
        int n = baseKey.length;
        if (n > 0 && n <= 256) {
            int p = 0;
            for (int i = 0; i < n; i++) {
                int b = baseKey[i];
                // The counter stops the scan at the fourth byte of value 14, so a key with three
                // such bytes passes and one with four fails.
                if ((b & 0xFF) == 14 && ++p > 3) {
                    break;
                }
            }
            ok = p <= 3;
        }
        if (!ok) {
            throw new IllegalArgumentException(XorStringDecoder.decode("").intern());
        }
        if (bytes.length <= 0) {
            throw new IllegalArgumentException(XorStringDecoder.decode("").intern());
        }
        String fix = XorStringDecoder.decode("").intern();

        SecretKey sk = CryptTools.wrapperKey(fix, baseKey);

        try {
            return CryptTools.encrypt(fix, sk, null, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
