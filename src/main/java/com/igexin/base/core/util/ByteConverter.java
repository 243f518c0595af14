package com.igexin.base.core.util;

// big-endian reads and writes; the writers hand back the number of bytes written
public final class ByteConverter {
	public static int readShort(byte[] b, int off) {
		return (b[off] & 0xff) << 8 | b[off + 1] & 0xff;
	}

	public static int readInt(byte[] b, int off) {
		return readShort(b, off) << 16 | readShort(b, off + 2);
	}

	public static long readLong(byte[] b, int off) {
		return (long) readInt(b, off) << 32 | readInt(b, off + 4) & 0xffffffffL;
	}

	public static int writeShort(int v, byte[] b, int off) {
		b[off] = (byte) (v >> 8);
		b[off + 1] = (byte) v;
		return 2;
	}

	public static int writeInt(int v, byte[] b, int off) {
		writeShort(v >> 16, b, off);
		writeShort(v, b, off + 2);
		return 4;
	}

	public static int writeLong(long v, byte[] b, int off) {
		writeInt((int) (v >> 32), b, off);
		writeInt((int) v, b, off + 4);
		return 8;
	}

	public static int copyBytes(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
		System.arraycopy(src, srcOff, dst, dstOff, len);
		return len;
	}

	public static byte[] intToBytes(int v) {
		byte[] b = new byte[4];
		writeInt(v, b, 0);
		return b;
	}

	// 7 bits a byte, most significant first, high bit set on every byte but the last
	public static byte[] toVarLengthBytes(int v) {
		int n = 1;
		while ((v >>> (7 * n)) != 0 && n < 5) n++;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) ((v >>> (7 * (n - 1 - i))) & 127 | (i < n - 1 ? 128 : 0));
		}
		return b;
	}
}
