/*
 * Returns stored string values through the base store, decrypting each one with a key built from
 * four other stored entries. The constructor reads those four entries and, when all exist, decodes
 * them with BytesDecoder and passes them to AesKeyBuilder.buildKey. If any entry is missing,
 * initialized becomes false and getString returns raw stored values unchanged. If building the key
 * throws, key stays null and getString logs and returns the caller's default. Decrypted results
 * are kept in a map guarded by lock.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EncryptedStringStore extends BaseStringStore {
    public final Object lock;
    public final Map<String, String> cache;
    public SecretKey key;
    public boolean initialized;

    public EncryptedStringStore(Context context, String name) {
        super(context, name);
        lock = new Object();
        cache = new HashMap<>();
        // Set true before the reads and cleared only when an entry is missing, so a key-building
        // exception leaves it true with key null.
        initialized = true;
        try {
            final String enc = readRaw(XorStringDecoder._se_v1("").intern());
            final String iv1 = readRaw(XorStringDecoder._se_v1("").intern());
            final String iv2 = readRaw(XorStringDecoder._se_v1("").intern());
            final String iv3 = readRaw(XorStringDecoder._se_v1("").intern());
            if (enc == null || iv1 == null || iv2 == null || iv3 == null) {
                initialized = false;
            } else {
                key = AesKeyBuilder.buildKey(BytesDecoder.decode(enc), BytesDecoder.decode(iv1), BytesDecoder.decode(iv2), BytesDecoder.decode(iv3));
            }
        } catch (NoSuchAlgorithmException |
                InvalidKeySpecException ignored) {
            Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            key = null;
        }
    }

    /**
     * Calls super.getString so it bypasses the overridden decrypting getString below; routing
     * through this.getString would decrypt the key material itself.
     */
    private String readRaw(String key) {
        return super.getString(key, null);
    }

    // Input layout: one leading byte, a 16-byte IV, then the ciphertext.
    public static byte[] decrypt(SecretKey key, byte[] data) throws GeneralSecurityException {
        if (key == null || data == null) {
            throw new NullPointerException(XorStringDecoder._se_v1("").intern());
        }
        // For a 40-byte input, byte 0 is skipped, bytes 1 to 16 become the IV, and doFinal
        // decrypts 23 bytes starting at offset 17.
        final byte[] iv = Arrays.copyOfRange(data, 1, 16 + 1);
        final Cipher cipher = Cipher.getInstance(XorStringDecoder._se_v1("").intern());
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher.doFinal(data, iv.length + 1, data.length - iv.length - 1);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // With no key material stored, the store acts as a plain pass-through.
        if (!initialized) {
            final String value = readRaw(key);
            return value == null ? defaultValue : value;
        }
        if (this.key == null) {
            Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return defaultValue;
        }
        // Holding lock across the cache check, raw read, decryption and put keeps concurrent
        // callers from decrypting and caching the same entry at once.
        synchronized (lock) {
            final String entry = cache.get(key);
            // A cache hit skips the raw read, so a value rewritten in the base store after its
            // first decryption is not seen here.
            if (entry != null) return entry;

            final String val = readRaw(key);
            if (val == null) return defaultValue;

            try {
                final String decrypted = new String(EncryptedStringStore.decrypt(this.key, BytesDecoder.decode(val)), XorStringDecoder._se_v1("").intern());
                cache.put(key, decrypted);
                return decrypted;
            } catch (GeneralSecurityException | UnsupportedEncodingException ignored) {
                Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return defaultValue;
            }
        }
    }

    @Override
    public String toString() {
        return XorStringDecoder._se_v1("").intern() + key.hashCode() +
                XorStringDecoder._se_v1("").intern() + initialized;
    }
}
