/*
 * Produces random bytes either directly from the platform SecureRandom or through a BouncyCastle
 * AES CTR DRBG seeded from it. secureBytes is the path randomHex uses. It reads the platform
 * generator unless useFallbackRandom is set, in which case it calls randomBytes, and randomBytes
 * builds a fresh DRBG through createSecureRandom on every call. When an algorithm lookup fails,
 * these methods return a null generator or an empty array instead of throwing.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomUtils {
    public static boolean useFallbackRandom;
    /**
     * Set to false after the first failure that is not a lookup error, so that error is logged
     * once per process.
     */
    public static boolean warnOnFailure = true;

    public static SecureRandom createSecureRandom() {
        final String TAG = XorStringDecoder._se_v1("").intern();

        Logger.debug(TAG, XorStringDecoder._se_v1("").intern());
        SecureRandom secureRandom = null;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // API 26 and up use the platform's strongest generator; older levels request one
                // by a decoded algorithm name.
                secureRandom = SecureRandom.getInstanceStrong();
            } else {
                secureRandom = SecureRandom.getInstance(XorStringDecoder._se_v1("").intern());
            }
            final AESEngine aes = new AESEngine();
            // These 32 platform bytes become the DRBG nonce. The builder also uses the platform
            // generator as its entropy source, requiring 384 entropy bits and a 256-bit AES key.
            final byte[] seed = new byte[32];
            secureRandom.nextBytes(seed);
            secureRandom = new SP800SecureRandomBuilder(secureRandom, true).setEntropyBitsRequired(384).buildCTR(aes, 256, seed, false);
        } catch (NoSuchAlgorithmException e) {
            // This exception is thrown before any assignment, so the method returns null here.
            Logger.error(TAG, XorStringDecoder._se_v1("").intern());
        } catch (Throwable e) {
            // A failure after the platform generator was obtained, for example while building the
            // DRBG, returns that plain generator instead of null.
            if (warnOnFailure) {
                Logger.error(TAG, (XorStringDecoder._se_v1("").intern() + e.getMessage() + XorStringDecoder._se_v1("").intern()));
                warnOnFailure = false;
            }
        }
        return secureRandom;
    }

    public static byte[] randomBytes(int count) {
        SecureRandom secureRandom = createSecureRandom();
        if (secureRandom == null) {
            // With no generator the result is empty rather than count bytes, so callers must check
            // its length.
            return new byte[]{};
        }
        byte[] bytes = new byte[count];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public static byte[] secureBytes(int count) {
        if (!useFallbackRandom) {
            byte[] bytes = new byte[count];
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    SecureRandom.getInstanceStrong().nextBytes(bytes);
                } else {
                    SecureRandom.getInstance(XorStringDecoder._se_v1("").intern()).nextBytes(bytes);
                }
                return bytes;
            } catch (NoSuchAlgorithmException e) {
                Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                // A lookup failure returns an empty array, not count bytes.
                return new byte[]{};
            }
        }
        return randomBytes(count);
    }

    public static String randomHex(int count) {
        // count is the number of random input bytes, so the output length depends on
        // Base64Decoder.encode.
        return Base64Decoder.encode(secureBytes(count));
    }
}
