/*
 * String helpers for hashing and masking. digestString encodes the input with a fixed charset and
 * hashes it with a fixed MessageDigest algorithm. It then renders the bytes as lowercase hex, and
 * returns null if the charset or algorithm is unavailable. maskAlternateChars keeps characters
 * that don't match a one-character pattern and replaces every second one that does.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtils {
    private static final String emptyString = "";

    private static final Pattern charPattern = Pattern.compile(XorStringDecoder.decode("").intern());

    /**
     * Digests the string with the default algorithm.
     *
     * @param preHasheString the string to digest.
     * @return the digested hex string, or null on failure.
     */
    public static String digestString(String preHasheString) {
        String digestStr = digestWithAlgorithm(preHasheString, XorStringDecoder.decode("").intern());
        return digestStr;
    }

    /**
     * Generate digested string with specified algorithm.
     * 
     * @param preHasheString the string to digest.
     * @return the digested hex string.
     */
    private static String digestWithAlgorithm(String preHasheString, String algorithm) {
        byte[] targetBytes = null;
        String charsetName = XorStringDecoder.decode("").intern();
        try {
            targetBytes = preHasheString.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            Logger.w(emptyString, XorStringDecoder.decode("").intern());
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] hashedBytes = md.digest(targetBytes);
            return bytesToHex(hashedBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(emptyString, XorStringDecoder.decode("").intern());
            return null;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte into 0-255, so byte -1 gives ff instead of
            // ffffffff; a one-digit result such as a for 0x0a gets a fixed prefix appended first.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                strBuf.append(XorStringDecoder.decode("").intern());
            }
            strBuf.append(hex);
        }
        return strBuf.toString();
    }

    public static String maskAlternateChars(String sourceString) {
        if (TextUtils.isEmpty(sourceString)) {
            return sourceString;
        }
        // Null or empty input came back unchanged above; a single character always gets a fixed
        // replacement, whether or not it matches the pattern.
        if (sourceString.length() == 1) {
            return XorStringDecoder.decode("").intern();
        }
        // index counts only matching characters, starting at 1, so the 2nd, 4th, 6th matches are
        // replaced. Non-matching characters pass through without advancing it. With matches at
        // positions 0, 2 and 3, only the one at 2 is replaced.
        int index = 1;
        StringBuffer tempBuffer = new StringBuffer();
        for (int i = 0; i < sourceString.length(); i++) {
            String temp = "" + sourceString.charAt(i);
            if (charPattern.matcher(temp).matches()) {
                if (index % 2 == 0) {
                    temp = XorStringDecoder.decode("").intern();
                }
                index++;
            }
            tempBuffer.append(temp);
        }
        return tempBuffer.toString();
    }
}
