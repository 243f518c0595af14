package com.igexin.base.util;

import com.igexin.kit.codec.ByteCodec;

import java.util.UUID;

/** Ids and keys derived from text (MD5, lower-case hex). */
public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        return ByteCodec.encode(text);
    }

    public static String generateId() {
        return hash(UUID.randomUUID().toString());
    }
}
