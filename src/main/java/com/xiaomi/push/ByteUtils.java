/*
 * Converts between an int and its 4-byte big-endian form, for the record markers and lengths.
 */
package com.xiaomi.push;

// Big-endian int <-> 4 bytes
public class ByteUtils {
    /**
     * Reads only the first 4 bytes; 00 00 01 00 gives 256.
     */
    public static int toInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static byte[] toBytes(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
