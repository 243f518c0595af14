package com.igexin.kit.codec;

import java.security.MessageDigest;

/** Turns a text into the key form the file store uses: its MD5 as lower-case hex. */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
