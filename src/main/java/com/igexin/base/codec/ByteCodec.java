package com.igexin.base.codec;

import android.util.Base64;

import com.igexin.base.util.crypto.Rc4Cipher;

// reversible byte codec for stored blobs (encode/decode are inverses)
public final class ByteCodec {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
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
