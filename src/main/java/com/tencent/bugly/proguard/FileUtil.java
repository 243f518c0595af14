/*
 * Hashes a file's contents by streaming them through MessageDigest.
 */
package com.tencent.bugly.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    // Upper-case hex digest of the file, null when it cannot be computed
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            // An unknown algorithm name throws NoSuchAlgorithmException and gives null, as does a
            // missing or unreadable file.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4096-byte chunks, so the whole file is never held in memory at once.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two upper-case hex digits per byte, so an MD5 gives 32 characters.
                // NetUtil.installApk compares them ignoring case.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException | IllegalArgumentException e) {
            return null;
        }
    }
}
