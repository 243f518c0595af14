/*
 * Handles key material for push traffic: it makes 128-bit symmetric keys with KeyGenerator, saves
 * the current key as hex through PrefsStore and reads it back, and encrypts strings with an
 * embedded Base64 public key. PushConfig.symmetricKey is the shared cache. generateAndStoreKey
 * overwrites it. loadKey fills it from preferences only while it is null, and otherwise returns it
 * unchanged. Hex text leaves through toHex and comes back in through parsing built on
 * charToNibble.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CipherKeys {
    public static final String EMPTY_STRING = "";
    private static final String PLACEHOLDER = "";

    /**
     * Returns a fresh 128-bit key as lowercase hex without touching PushConfig, so unlike
     * generateAndStoreKey it leaves the cached key and preferences alone.
     */
    private static String generateHexKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(XorStringDecoder.decode("").intern());
        keyGenerator.init(128);
        return toHex(keyGenerator.generateKey().getEncoded());
    }

    /**
     * Returns null rather than an empty string for null or zero-length input; otherwise each byte
     * becomes exactly two lowercase hex digits, so a 16-byte key yields 32 characters.
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder("");
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 stops sign extension: byte -1 becomes 255 and prints as ff, not
            // ffffffff; a byte of 5 prints as 5, and the leading zero added below turns it into
            // 05.
            String s2 = Integer.toHexString(data[i] & 255);
            if (s2.length() < 2) {
                sb.append(0);
            }
            sb.append(s2);
        }
        return sb.toString();
    }

    /**
     * The nibble value is the position of c in the string returned by XorStringDecoder; a
     * character that is not in that string gives indexOf's -1, which the callers' shift and OR
     * then fold into the byte.
     */
    private static byte charToNibble(char c) {
        return (byte) XorStringDecoder.decode("").intern().indexOf(c);
    }

    // Drops a trailing partial 16-byte block from the file.
    private static void truncateToBlockSize(RandomAccessFile file) throws IOException {
        // A 37-byte file leaves remainder 5 and is cut to 32 bytes; a length that is already a
        // multiple of 16, including zero, is left as it is.
        long remainder = file.length() % 16L;
        if (remainder < 16L && remainder > 0L) {
            file.setLength(file.length() - remainder);
        }
    }

    /**
     * The decoded bytes must be an X.509 public key encoding or generatePublic throws
     * InvalidKeySpecException, and the cast throws ClassCastException if the factory returns a
     * non-RSA key.
     */
    private static RSAPublicKey parsePublicKey(String base64Key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] decoded = Base64.decode(base64Key, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance(XorStringDecoder.decode("").intern()).generatePublic(new X509EncodedKeySpec(decoded));
    }

    /**
     * Replaces the cached key with a new 128-bit one, then persists it as hex after passing it
     * through CryptoHelper.decode; loadKey later reads stored hex and runs it through
     * Rc4Cipher.crypt with PushConfig.dataKey.
     */
    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(XorStringDecoder.decode("").intern());
        keyGenerator.init(128);
        PushConfig.symmetricKey = keyGenerator.generateKey().getEncoded();
        String prefKey = XorStringDecoder.decode("").intern();
        PrefsStore.putValue(PushConfig.appContext, prefKey, toHex(CryptoHelper.decode(PushConfig.symmetricKey)));
        PrefsStore.getValue(PushConfig.appContext, prefKey, "");
    }

    /**
     * Lazily fills PushConfig.symmetricKey: an empty or missing preference returns null without
     * caching, so every later call reads preferences again until a key is stored.
     */
    private static byte[] loadKey() {
        if (PushConfig.symmetricKey == null) {
            String hex = (String) PrefsStore.getValue(PushConfig.appContext, XorStringDecoder.decode("").intern(), "");
            if (TextUtils.isEmpty(hex)) {
                return null;
            }
            byte[] out = null;
            if (hex != null && !hex.equals("")) {
                String upper = hex.toUpperCase();
                // Two hex characters make one byte, and an odd length drops the last character, so
                // ABC gives one byte from AB; uppercasing first means a and A give the same
                // nibble.
                out = new byte[upper.length() / 2];
                char[] chars = upper.toCharArray();
                for (int i = 0; i < out.length; i++) {
                    int pos = i * 2;
                    out[i] = (byte) ((charToNibble(chars[pos]) << 4) | charToNibble(chars[pos + 1]));
                }
            }
            // The cached value is the parsed bytes after Rc4Cipher.crypt with PushConfig.dataKey,
            // not the raw bytes read from preferences.
            PushConfig.symmetricKey = Rc4Cipher.crypt(out, PushConfig.dataKey);
        }
        return PushConfig.symmetricKey;
    }

    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        String upper = hex.toUpperCase();
        // Same parsing as in loadKey: length 6 gives 3 bytes, while length 5 gives 2 and ignores
        // the fifth character.
        byte[] out = new byte[upper.length() / 2];
        char[] chars = upper.toCharArray();
        for (int i = 0; i < out.length; i++) {
            int pos = i * 2;
            out[i] = (byte) ((charToNibble(chars[pos]) << 4) | charToNibble(chars[pos + 1]));
        }
        return out;
    }

    /**
     * Rebuilds the public key from an embedded Base64 string on every call and encrypts the whole
     * input in one doFinal; a null input throws NullPointerException at getBytes.
     */
    private static byte[] rsaEncrypt(String input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(XorStringDecoder.decode("").intern(), Base64.DEFAULT);
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance(XorStringDecoder.decode("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(XorStringDecoder.decode("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The input's bytes come from the charset name returned by XorStringDecoder; a name the
        // platform does not support surfaces as UnsupportedEncodingException.
        byte[] encrypted = cipher.doFinal(input.getBytes(XorStringDecoder.decode("").intern()));
        toHex(encrypted);
        return encrypted;
    }
}
