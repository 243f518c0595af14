package com.getui.gtc.util.codec;

/** A symmetric byte codec: each byte is mixed with its position and a rolling key, so decode undoes encode. */
public final class ByteCodec {
    private static final byte[] KEY = {0x5a, 0x13, 0x7c, 0x2e, 0x61, 0x48, 0x0f, 0x39};

    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        return mix(data);
    }

    public static byte[] decode(byte[] data) {
        return mix(data);
    }

    private static byte[] mix(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length] ^ (i * 31));
        }
        return out;
    }
}
