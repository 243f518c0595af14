/*
 * Turns an encrypted, Base64-encoded string back into plain text, given the passphrase it was
 * encrypted with.
 */
package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /** AES-decrypts Base64 data with the MD5 of the key; null when it cannot. */
    public static String decrypt(String data, String key) {
        try {
            // An MD5 digest is always 16 bytes, so the derived key is AES-128 whatever the
            // passphrase length.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // NO_WRAP decoding expects no line breaks; any decoding, padding or key failure lands
            // in the catch.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
