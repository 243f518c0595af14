/*
 * Wraps the JCA factories behind string names: digests, key generation, raw and X.509 public keys,
 * and cipher runs in both directions. The key helpers take a transformation and keep only the part
 * before the first slash as the key algorithm, and every encrypt or decrypt overload funnels into
 * run, which builds a fresh Cipher on each call.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Digests, keys and ciphers by algorithm name (a transformation such as "AES/CBC/PKCS5Padding"). */
public final class CryptTools {
    private CryptTools() {
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so a negative byte such as -1 gives "ff"
     * and a SHA-256 digest gives 64 characters.
     */
    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static SecretKey generateKey(String algorithm, int bits) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(keyAlgorithm(algorithm));
        // bits sets the key length, for example 128 for an AES-128 key.
        generator.init(bits);
        return generator.generateKey();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        return new SecretKeySpec(key, keyAlgorithm(algorithm));
    }

    /**
     * The text is Base64 of an X.509 SubjectPublicKeyInfo; malformed Base64 throws
     * IllegalArgumentException from the decoder, not a GeneralSecurityException.
     */
    public static PublicKey parsePublicKey(String algorithm, String base64Key) throws GeneralSecurityException {
        return KeyFactory.getInstance(keyAlgorithm(algorithm))
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.NO_WRAP)));
    }

    public static byte[] encrypt(String transformation, Key key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, transformation, key, null, data);
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] decrypt(String transformation, Key key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, transformation, key, null, data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, transformation, key, iv, data);
    }

    private static byte[] run(int mode, String transformation, Key key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        // The overloads without an IV pass null and init with the key alone; the IV overloads
        // reach the three-argument init.
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, iv);
        }
        return cipher.doFinal(data);
    }

    private static String keyAlgorithm(String transformation) {
        // For "AES/CBC/PKCS5Padding" the slash is at index 3, giving "AES"; a name with no slash,
        // such as "RSA", comes back unchanged.
        int slash = transformation.indexOf('/');
        return slash < 0 ? transformation : transformation.substring(0, slash);
    }
}
