/*
 * Growable byte buffer that collects chunks through append and decodes them with asString, plus a
 * static uppercase hex encoder. The buffer starts at 1024 bytes, and count is how many of its
 * bytes are valid.
 */
package com.huawei.updatesdk.intern;

import apkmanager.stringen.v1.XorStringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder {

	/**
	 * Two characters per byte, high nibble first; for example, {0x0A, (byte) 0xFF} gives "0AFF".
	 * The 0x0F mask drops the sign bits that v >>> 4 keeps for a negative byte.
	 */
	public static String toHexString(final byte[] bytes) {
		char[] hextab = new char[] {
		        '0', '1', '2', '3', '4', '5', '6', '7',
		        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] out = new char[bytes.length * 2];
		for (int j = 0, v, x = 0;; ++j) {
			if (j == bytes.length)
				break;
			v = bytes[j];
			out[x++] = hextab[0x0F & (v >>> 4)];
			out[x++] = hextab[0x0F & v];
		}
		return new String(out);
	}

	private byte[] buffer;
	private int count;

	private int initialSize;

	public ByteArrayBuilder() {
		this.initialSize = 1024;
		this.count = 0;
		this.buffer = new byte[this.initialSize];
	}

	/**
	 * Decodes only the first count bytes; returns null when nothing has been appended or the
	 * charset is unsupported.
	 */
	public String asString() {
		if (this.count <= 0) {
			return null;
		}
		try {
			return new String(buffer, 0, this.count,
			        XorStringDecoder._se_v1("").intern());
		} catch (final UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Copies the first len bytes of data; a len of zero or less changes nothing.
	 */
	public void append(final byte[] data, final int len) {
		if (len <= 0) {
			return;
		}
		if (this.buffer.length - this.count < len) {
			// grow to twice the size needed for the new data
			final byte[] newBuf = new byte[(this.buffer.length + len) << 1];
			System.arraycopy(this.buffer, 0, newBuf, 0, this.count);
			System.arraycopy(data, 0, newBuf, this.count, len);
			this.buffer = newBuf;
		} else {
			System.arraycopy(data, 0, this.buffer, this.count, len);
		}
		this.count += len;
	}

}
