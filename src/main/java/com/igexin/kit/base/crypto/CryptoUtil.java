/*
 * AES encryption and decryption of byte arrays, keyed by the 16-byte MD5 digest of a text key's
 * UTF-8 bytes.
 */
package com.igexin.kit.base.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a 128-bit key made from the MD5 of a text key. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) throws Exception {
        // A null key becomes the text "null" through String.valueOf.
        byte[] k = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
        // PKCS5 padding rounds output up to whole 16-byte blocks, so 20 bytes encrypt to 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }
}
