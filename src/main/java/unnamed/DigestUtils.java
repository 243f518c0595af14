/*
 * Hashes a string into a hex string with MessageDigest, accepting only algorithm names listed in
 * allowedAlgorithms. digest passes a fixed default algorithm to digestWithAlgorithm.
 * digestWithAlgorithm validates its inputs, encodes the string with a fixed charset name, hashes
 * the bytes and hands them to HexEncoder. Rejected input and the two caught exceptions are logged
 * under the tag held in algorithm and return an empty string instead of null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全摘要算法工具类
 */
public final class DigestUtils {

    public static final String algorithm = "SHA";

    public static final String[] allowedAlgorithms = new String[]{
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
            XorStringDecoder.decode("").intern(),
    };

    /**
     * Uses an exact, case-sensitive equals against each entry; a null name returns false, because
     * each entry is an interned, non-null string.
     */
    public static boolean isAllowedAlgorithm(String algorithm) {
        for (String a : DigestUtils.allowedAlgorithms) {
            if (a.equals(algorithm)) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    public static String digest(String s) {
        return digestWithAlgorithm(s, XorStringDecoder.decode("").intern());

    }

    @NonNull
    public static String digestWithAlgorithm(String s, String algorithm) {
        // Null or empty arguments are rejected first, so MessageDigest is never asked for an empty
        // algorithm name and no empty input is hashed.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(algorithm)) {
            Logger.error(DigestUtils.algorithm, XorStringDecoder.decode("").intern());
            return "";
        }

        if (!isAllowedAlgorithm(algorithm)) {
            Logger.error(DigestUtils.algorithm, XorStringDecoder.decode("").intern());
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(s.getBytes(XorStringDecoder.decode("").intern()));
            byte[] digest = messageDigest.digest();
            return HexEncoder.encode(digest);
        } catch (UnsupportedEncodingException e) {
            Logger.error(DigestUtils.algorithm, XorStringDecoder.decode("").intern());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(DigestUtils.algorithm, XorStringDecoder.decode("").intern());
        }

        return "";
    }

}
