/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the same bytes
 * as both key and IV. decrypt and encrypt only choose the mode passed to run.
 */
package com.xiaomi.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC record cipher; the key doubles as IV.
public class AesCipher {
    /**
     * AES needs a 16-byte IV, and the key is also the IV, so only a 16-byte key works here;
     * ReportManager.keyBytes supplies an MD5 digest of that length. Padding rounds the output up
     * to the next multiple of 16, so 20 bytes encrypt to 32 and 16 bytes to 32.
     */
    private static byte[] run(int mode, byte[] key, byte[] data) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }
}
