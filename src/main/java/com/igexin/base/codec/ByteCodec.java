package com.igexin.base.codec;

import android.util.Base64;

// reversible byte codec for stored blobs (encode/decode are inverses)
public final class ByteCodec {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
