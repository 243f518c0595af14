package com.igexin.base.codec;

import android.util.Base64;

import com.igexin.base.util.crypto.Rc4Cipher;

// reversible byte codec for stored blobs (encode/decode are inverses)
public final class ByteCodec {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	// a text as encoded text; the fallback when there is none
	public static String encode(String text, String fallback) {
		return text == null ? fallback : new String(encode(text.getBytes()));
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	// stored blobs sealed with a text key (RC4: the same call both ways)
	public static byte[] encrypt(byte[] data, String key) {
		return Rc4Cipher.crypt(data, key.getBytes());
	}

	public static byte[] decrypt(byte[] data, String key) {
		return Rc4Cipher.crypt(data, key.getBytes());
	}
}
