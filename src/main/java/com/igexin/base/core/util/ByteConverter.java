/*
 * Big-endian reading and writing of 16-, 32- and 64-bit values in byte arrays, plus a 7-bit
 * variable-length encoding, address splitting, gzip and Base64. Wider reads are built from
 * narrower ones and wider writes split into narrower ones, so every width shares one byte order.
 */
package com.igexin.base.core.util;

import java.io.Closeable;

/** Big-endian byte helpers of the push protocol; each write returns the number of bytes written. */
public final class ByteConverter {
    private ByteConverter() {
    }

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return length;
    }

    public static int readShort(byte[] buf, int off) {
        // Masking with 0xff stops sign extension: bytes 0x12 0x34 give 0x1234, always in 0..65535.
        return ((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff);
    }

    public static int readInt(byte[] buf, int off) {
        return (readShort(buf, off) << 16) | readShort(buf, off + 2);
    }

    public static long readLong(byte[] buf, int off) {
        // The low half is masked to unsigned; otherwise a negative low int would set all 32 high
        // bits.
        return ((long) readInt(buf, off) << 32) | (readInt(buf, off + 4) & 0xffffffffL);
    }

    public static int writeShort(int value, byte[] buf, int off) {
        // Only the low 16 bits are kept.
        buf[off] = (byte) (value >> 8);
        buf[off + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] buf, int off) {
        writeShort(value >> 16, buf, off);
        writeShort(value, buf, off + 2);
        return 4;
    }

    public static int writeLong(long value, byte[] buf, int off) {
        writeInt((int) (value >> 32), buf, off);
        writeInt((int) value, buf, off + 4);
        return 8;
    }

    public static byte[] intToBytes(int value) {
        byte[] out = new byte[4];
        writeInt(value, out, 0);
        return out;
    }

    /** A length in 7-bit groups, high group first, the top bit set on every byte but the last. */
    public static byte[] toVarLengthBytes(int value) {
        // Counts the 7-bit groups: 300 needs two, since 300 >>> 7 is 2 and 2 >>> 7 is 0. A value
        // of 0 still takes one byte.
        int count = 1;
        for (int v = value >>> 7; v != 0; v >>>= 7) {
            count++;
        }
        byte[] out = new byte[count];
        // Fills from the last byte back, so 300 gives 0x82 then 0x2C. The unsigned shift makes any
        // negative value take five bytes.
        for (int i = count - 1; i >= 0; i--) {
            out[i] = (byte) ((value & 0x7f) | (i == count - 1 ? 0 : 0x80));
            value >>>= 7;
        }
        return out;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** "scheme://host:port" as {scheme, host, port}. */
    public static String[] parseAddress(String address) {
        // The last colon marks the port. When the only colon is the one in "://", it sits at the
        // scheme index, so a missing port is rejected, and so is an empty host.
        int scheme = address.indexOf("://");
        int colon = address.lastIndexOf(':');
        if (scheme < 0 || colon <= scheme + 3) {
            throw new IllegalArgumentException(address);
        }
        return new String[] {address.substring(0, scheme), address.substring(scheme + 3, colon), address.substring(colon + 1)};
    }

    /** Gzip-compresses a request body. */
    public static byte[] convert(byte[] data) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (java.io.IOException e) {
            // If compression fails, the input is returned uncompressed.
            return data;
        }
        return out.toByteArray();
    }

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static String[] splitAddress(String address) {
        return parseAddress(address);
    }

    public static String[] split(String address) {
        return parseAddress(address);
    }
}
