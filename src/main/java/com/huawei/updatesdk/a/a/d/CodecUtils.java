/*
 * Helpers for hashing, hex parsing, URL encoding and a wrapping check. digest(String) encodes the
 * text into bytes and hands them to digest(byte[]), which formats each byte of a MessageDigest
 * result into a string. lowerCaseDigest lowercases that string. Each of the three logs a failure
 * and returns null instead of throwing.
 */
package com.huawei.updatesdk.a.a.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class CodecUtils {

	public static String lowerCaseDigest(final String input) {
		String digestRst = digest(input);
		// The null case covers both empty input and an encoding failure inside digest(String).
		if (digestRst == null) {
			return null;
		}
		return digestRst.toLowerCase(Locale.getDefault());
	}

	public static String digest(final String input) {
		// Null or empty input returns null before any encoding, so an empty string never gets a
		// digest.
		if(TextUtils.isEmpty(input)){
			return null;
		}
		try {
			final byte[] inputBytes = input.getBytes(XorStringDecoder._se_v1("").intern());
			return digest(inputBytes);
		} catch (final UnsupportedEncodingException e) {
			com.huawei.updatesdk.util.log.LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return null;
		}
	}

	public static String digest(final byte[] data) {
		final String logTag = XorStringDecoder._se_v1("").intern();
		try {
			final MessageDigest digest = MessageDigest.getInstance(XorStringDecoder._se_v1("").intern());
			digest.update(data);
			// 256 is only the starting capacity; the builder grows if the formatted bytes need
			// more room.
			final StringBuilder sb = new StringBuilder(256);
			final byte[] bytes = digest.digest();
			for (final byte b : bytes) {
				sb.append(String.format(Locale.ENGLISH, XorStringDecoder._se_v1("").intern(), b));
			}
			return sb.toString();
		} catch (final NoSuchAlgorithmException e) {
			com.huawei.updatesdk.util.log.LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern());
			return null;
		} catch (final IllegalFormatException e) {
			com.huawei.updatesdk.util.log.LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern());
			return null;
		} catch (final Exception e) {
			com.huawei.updatesdk.util.log.LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern());
			return null;
		}
	}

	/**
	 * Each pair of hex characters becomes one byte. For example, "7f" gives 7 << 4 | 15 = 127, and
	 * "a3" gives 10 << 4 | 3 = 163, which is stored as 163 - 256 = -93. An odd trailing character
	 * is ignored, and a null string throws NullPointerException.
	 */
	public static byte[] hexToBytes(final String hex) {
		final char[] hexChars = hex.toCharArray();
		final byte[] bytes = new byte[hexChars.length / 2];
		for (int i = 0; i < bytes.length; ++ i) {
			final int i2 = i * 2;
			final int v = (Character.digit(hexChars[i2], 16) << 4)
			        | Character.digit(hexChars[i2 + 1], 16);
			// Byte.valueOf(String) parses a signed decimal value, so v has to be shifted into
			// -128..127 first, or values from 128 to 255 would throw NumberFormatException.
			bytes[i] = Byte.valueOf(String.valueOf(v > 127 ? v - 256 : v));
		}
		return bytes;
	}

	public static String urlEncode(final String parameter) {
		// Null input gives null; otherwise the encoded text goes through three replace calls that
		// each substitute one character sequence in order.
		if (parameter == null) {
			return null;
		}
		try {
			return URLEncoder.encode(parameter, XorStringDecoder._se_v1("").intern())
			        .replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern())
			        .replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern())
			        .replace(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		} catch (final UnsupportedEncodingException e) {
			com.huawei.updatesdk.util.log.LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
			return null;
		}
	}

	/**
	 * True only when the trimmed value starts with one marker and ends with another; null gives
	 * false.
	 */
	public static boolean isWrapped(final String value) {
		if (value == null) {
			return false;
		}
		return value.trim().startsWith(XorStringDecoder._se_v1("").intern())
		        && value.trim().endsWith(XorStringDecoder._se_v1("").intern());
	}

}
