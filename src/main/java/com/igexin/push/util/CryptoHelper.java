/*
 * Wraps the security module SecurityUtils behind static helpers. The static initializer and init()
 * fetch a key and iv, then check that several derived values are non-null, and record the result
 * in the shared initialized flag. The other methods pass key, iv or caller-supplied seeds into
 * SecurityUtils for encryption, decryption, signing and derivation. It also digests concatenated
 * buffers, digests packets that carry an 11-byte header, RC4-decodes data with PushConfig.dataKey
 * and hands out sequential ids. key and iv stay null when SecurityUtils.loadSuccess is false, so
 * methods that use them depend on a successful load.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;
import com.igexin.push.message.PacketWrapper;

import java.security.MessageDigest;

public class CryptoHelper {
    /**
     * nextId returns the current value and then increments it, so the first id is 0.
     */
    private static int counter = 0;
    /**
     * Read by DeviceReporter.buildDeviceInfo for its report. Only the static initializer writes
     * it; init() leaves it unchanged.
     */
    public static String errorMessage = "";
    private static final String TAG = "";

    private static final int CHUNK_SIZE = 200;
    private static byte[] key;
    private static byte[] iv;
    /**
     * Stays at its default false when loadSuccess is false. Otherwise it is true only if every
     * check in the most recent initialization returned non-null.
     */
    private static boolean initialized;

    static {
        // Runs once, on class load. Once ok turns false, each later check is skipped, so the first
        // null result decides the outcome without further SecurityUtils calls.
        try {
            if (SecurityUtils.loadSuccess) {
                key = SecurityUtils.e();
                iv = SecurityUtils.a();

                boolean ok = key != null && iv != null;
                if (ok && SecurityUtils.h(key) == null) {
                    ok = false;
                }
                if (ok && SecurityUtils.d(iv) == null) {
                    ok = false;
                }
                if (ok && SecurityUtils.j() == null) {
                    ok = false;
                }
                if (ok && readSecretText() == null) {
                    ok = false;
                }
                initialized = ok;
            }
        } catch (Throwable t) {
            // Catching Throwable also covers Errors raised while calling into SecurityUtils. The
            // throwable's message becomes the first candidate for errorMessage.
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
            errorMessage = t.getMessage();
        }

        // SecurityUtils.errorMsg is used only when no exception message was captured. That
        // includes the case where getMessage() returned null, because TextUtils.isEmpty treats
        // null as empty.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }

        if (!initialized) {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
            // A fixed fallback text is used only when neither the exception nor SecurityUtils
            // supplied one.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = XorStringDecoder._se_v1("").intern();
            }
        } else {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The bytes of str, in the platform default charset, come first and data follows. For example,
     * "ab" with 3 data bytes gives a 5-byte buffer. That buffer is digested, and the digest is
     * Base64-encoded without line breaks.
     */
    public static String hashAndEncode(String str, byte[] data) {
        byte[] strBytes = str.getBytes();
        byte[] buf = new byte[strBytes.length + data.length];
        int off = 0;
        off = ByteConverter.copyBytes(strBytes, 0, buf, off, strBytes.length);
        if (data.length > 0) {
            ByteConverter.copyBytes(data, 0, buf, off, data.length);
        }

        byte[] digest = digestOrNull(buf);
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    // Layout: id (4 bytes), count (4 bytes), length (2 bytes), type (1 byte), payload.
    public static byte[] buildPacket(PacketWrapper pkt, int id, int count) {
        // The header takes 11 bytes, so the body starts at offset 11; a 5-byte body gives a
        // 16-byte buffer. pkt.length is stored as 16 bits, so only lengths up to 65535 keep their
        // value. The method returns the digest of the packet, not the packet itself.
        byte[] buf = new byte[pkt.length + 11];
        ByteConverter.writeInt(id, buf, 0);
        ByteConverter.writeInt(count, buf, 4);
        ByteConverter.writeShort((short) pkt.length, buf, 8);
        buf[10] = pkt.command;
        ByteConverter.copyBytes(pkt.body, 0, buf, 11, pkt.length);
        return digestOrNull(buf);
    }

    public static byte[] encryptRaw(byte[] data, byte[] seed) {
        // iv-based counterpart of encryptWithKey; signData below also uses iv.
        return SecurityUtils.b(iv, data, seed);
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(key);
    }

    public static byte[] unseal(byte[] data, byte[] seed) {
        return SecurityUtils.m(data, seed);
    }

    public static byte[] signData(byte[] data, byte[] seed) {
        return SecurityUtils.c(iv, data, seed);
    }

    /**
     * The token is the app id bytes followed by the value derived from iv, Base64-encoded as one
     * unit. It needs iv to have been loaded.
     */
    public static String buildAuthToken() {
        byte[] derivedIv = SecurityUtils.d(iv);
        byte[] appId = AppInfo.getAppId().getBytes();
        byte[] buf = new byte[appId.length + derivedIv.length];
        int off = 0;
        off = ByteConverter.copyBytes(appId, 0, buf, off, appId.length);
        ByteConverter.copyBytes(derivedIv, 0, buf, off, derivedIv.length);
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    public static byte[] decryptWithKey(byte[] data, byte[] seed) {
        return SecurityUtils.g(key, data, seed);
    }

    public static byte[] getSecret() {
        return SecurityUtils.j();
    }

    public static int nextId() {
        return counter++;
    }

    public static byte[] hash(byte[] data) {
        return digest2(data);
    }

    /**
     * Any exception, including an unsupported algorithm, yields null instead of propagating.
     */
    private static byte[] digestOrNull(byte[] buf) {
        try {
            MessageDigest md = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
            return md.digest(buf);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the same digest as digestOrNull; it feeds the buffer with update() and then finishes
     * with digest().
     */
    public static byte[] digest2(byte[] buf) {
        try {
            MessageDigest md = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
            md.update(buf);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decode(byte[] data) {
        // RC4 is symmetric, so the same call both encodes and decodes with PushConfig.dataKey.
        byte[] decoded = Rc4Cipher.crypt(data, PushConfig.dataKey);
        return decoded;
    }

    // Encrypts in 200-byte blocks; each block yields 256 bytes of output.
    private static byte[] encryptChunked(byte[] data) {
        // Inputs of up to 214 bytes go to SecurityUtils.i in one call. Longer inputs are split
        // into CHUNK_SIZE pieces. For example, 450 bytes gives chunks of 200, 200 and 50 bytes and
        // a 768-byte output, assuming each encrypted chunk is 256 bytes.
        int len = data.length;
        if (len <= 214) {
            return SecurityUtils.i(data);
        }

        // Ceiling division: a partial final chunk counts as one more chunk.
        int chunks = (len % CHUNK_SIZE == 0) ? (len / CHUNK_SIZE) : (len / CHUNK_SIZE + 1);
        byte[] out = new byte[chunks * 256];
        int off = 0;

        for (int i = 0; i < chunks; i++) {
            // Only the last chunk can be shorter than CHUNK_SIZE.
            int chunkLen = (i < chunks - 1) ? CHUNK_SIZE : (len - i * CHUNK_SIZE);
            byte[] chunk = new byte[chunkLen];
            ByteConverter.copyBytes(data, i * CHUNK_SIZE, chunk, 0, chunkLen);
            byte[] enc = SecurityUtils.i(chunk);
            off += ByteConverter.copyBytes(enc, 0, out, off, enc.length);
        }
        return out;
    }

    /**
     * Repeats the static initializer's checks and returns the outcome. If loadSuccess is false,
     * initialized keeps whatever value it already had.
     */
    public static boolean init() {
        try {
            if (SecurityUtils.loadSuccess) {
                key = SecurityUtils.e();
                iv = SecurityUtils.a();

                boolean ok = key != null && iv != null;
                if (ok && SecurityUtils.h(key) == null) {
                    ok = false;
                }
                if (ok && SecurityUtils.d(iv) == null) {
                    ok = false;
                }
                if (ok && SecurityUtils.j() == null) {
                    ok = false;
                }
                if (ok && readSecretText() == null) {
                    ok = false;
                }
                initialized = ok;
            }
        } catch (Throwable t) {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern() + t.toString());
            initialized = false;
        }

        if (!initialized) {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
        } else {
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
        }

        return initialized;
    }

    public static byte[] encryptWithKey(byte[] data, byte[] seed) {
        return SecurityUtils.f(key, data, seed);
    }

    private static byte[] unmask(byte[] data, byte[] seed) {
        return SecurityUtils.l(data, seed);
    }

    /**
     * The initialization checks only test whether the result is null. The bytes are converted with
     * the default charset.
     */
    private static String readSecretText() {
        byte[] raw = SecurityUtils.k();
        if (raw != null) {
            String text = new String(raw);
            DebugLog.log(TAG + XorStringDecoder._se_v1("").intern());
            return text;
        }
        return null;
    }

    private static byte[] getIv() {
        return SecurityUtils.a();
    }

    private static byte[] getKey() {
        return SecurityUtils.e();
    }

    private static byte[] deriveIv() {
        return SecurityUtils.d(iv);
    }

    /** A 128-bit key derived from a key header's value. */
    public static byte[] deriveKey(byte[] seed) {
        return SecurityUtils.d(seed);
    }

    /**
     * The derived key serves as both the key and the seed argument; decrypt mirrors this.
     */
    public static byte[] encrypt(byte[] data, byte[] derivedKey) {
        return SecurityUtils.f(derivedKey, data, derivedKey);
    }

    public static byte[] decrypt(byte[] data, byte[] derivedKey) {
        return SecurityUtils.g(derivedKey, data, derivedKey);
    }

    /** Seals a stored value with the settings key (read back with ByteCodec.decrypt). */
    public static byte[] encrypt(byte[] data) {
        return com.igexin.base.codec.ByteCodec.encrypt(data, PushConfig.encryptionKey);
    }
}
