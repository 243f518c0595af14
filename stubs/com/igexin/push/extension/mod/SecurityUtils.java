// Stand-in for the push SDK's native security library (a device-side .so that no registry serves): the same calls,
// done with the JDK's ciphers on keys made in this process.
package com.igexin.push.extension.mod;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityUtils {
    public static boolean loadSuccess;
    public static String errorMsg = "";
    private static final byte[] KEY = new byte[16];
    private static final byte[] IV = new byte[16];
    private static KeyPair rsa;

    static {
        try {
            SecureRandom random = new SecureRandom();
            random.nextBytes(KEY);
            random.nextBytes(IV);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
            loadSuccess = true;
        } catch (Exception e) {
            errorMsg = e.toString();
        }
    }

    private SecurityUtils() {
    }

    /** The IV material. */
    public static byte[] a() {
        return IV.clone();
    }

    /** The symmetric key. */
    public static byte[] e() {
        return KEY.clone();
    }

    /** The public key that goes with the key. */
    public static byte[] h(byte[] key) {
        return rsa.getPublic().getEncoded();
    }

    /** An IV derived from the IV material. */
    public static byte[] d(byte[] iv) {
        return digest(iv);
    }

    /** The secret. */
    public static byte[] j() {
        return digest(KEY);
    }

    /** The secret as text. */
    public static byte[] k() {
        StringBuilder sb = new StringBuilder();
        for (byte b : j()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString().getBytes();
    }

    /** Encrypts with the IV material as key. */
    public static byte[] b(byte[] iv, byte[] data, byte[] seed) {
        return aes(Cipher.ENCRYPT_MODE, iv, data, seed);
    }

    /** Decrypts what b() encrypted. */
    public static byte[] m(byte[] data, byte[] seed) {
        return aes(Cipher.DECRYPT_MODE, IV, data, seed);
    }

    /** Encrypts with the key. */
    public static byte[] f(byte[] key, byte[] data, byte[] seed) {
        return aes(Cipher.ENCRYPT_MODE, key, data, seed);
    }

    /** Decrypts what f() encrypted. */
    public static byte[] g(byte[] key, byte[] data, byte[] seed) {
        return aes(Cipher.DECRYPT_MODE, key, data, seed);
    }

    /** Signs data and seed (HMAC-SHA256 under the IV material). */
    public static byte[] c(byte[] iv, byte[] data, byte[] seed) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(iv, "HmacSHA256"));
            mac.update(data);
            return mac.doFinal(seed);
        } catch (Exception e) {
            return null;
        }
    }

    /** RSA-encrypts up to 214 bytes with the public key (256 bytes out). */
    public static byte[] i(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsa.getPublic());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** XORs data with the seed, repeated. */
    public static byte[] l(byte[] data, byte[] seed) {
        byte[] out = new byte[data.length];
        for (int n = 0; n < data.length; n++) {
            out[n] = (byte) (data[n] ^ seed[n % seed.length]);
        }
        return out;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data, byte[] seed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(digest(seed)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
