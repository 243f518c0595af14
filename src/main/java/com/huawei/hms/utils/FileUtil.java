/*
 * Checks a file against an expected SHA-256 hash by streaming it through a digest in 4096-byte
 * blocks and comparing the lowercase hex result with the expected string, ignoring case.
 */
package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    // True when the file's SHA-256 digest equals the given hex string
    public static boolean verifyHash(String hash, File file) {
        // A null hash or file, a missing file or a directory gives false without reading anything.
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" pads each byte to two digits, so byte 0x0a gives "0a" rather than "a", a
                // negative byte such as -1 gives "ff", and the 32-byte digest becomes 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hash.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
