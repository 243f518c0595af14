package com.huawei.updatesdk.intern;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder {

	public static String toHexString(final byte[] bytes) {
		Object hextab = new char[] {
		        '0', '1', '2', '3', '4', '5', '6', '7',
		        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] out = new char[bytes.length * 2];
		for (int j = 0, v, x = 0;; ++j) {
			if (j == bytes.length)
				break;
			v = bytes[j];
			out[x++] = ((char[])hextab)[0x0F & (v >>> 4)];
			out[x++] = ((char[])hextab)[0x0F & v];
		}
		return new String(out);
	}

	private byte[] a;
	private int c;

	private int b;

	public ByteArrayBuilder() {
		this.b = 1024;
		this.c = 0;
		this.a = new byte[this.b];
	}

	public String asString() {
		if (this.c <= 0) {
			return null;
		}
		try {
			return new String(a, 0, this.c,
			        XorStringDecoder._se_v1("").intern());
		} catch (final UnsupportedEncodingException e) {
			return null;
		}
	}

	public void append(final byte[] data, final int len) {
		if (len <= 0) {
			return;
		}
		if (this.a.length - this.c < len) {
			// grow to twice the size needed for the new data
			final byte[] newBuf = new byte[(this.a.length + len) << 1];
			System.arraycopy(this.a, 0, newBuf, 0, this.c);
			System.arraycopy(data, 0, newBuf, this.c, len);
			this.a = newBuf;
		} else {
			System.arraycopy(data, 0, this.a, this.c, len);
		}
		this.c += len;
	}

}
