/*
 * Provides file helpers that log errors through GtcLogger. fileDigest hashes a file's content in
 * 10 KB blocks and builds a string from the digest bytes, falling back to its starting value on
 * error. deleteRecursively removes a file or a whole directory tree depth-first.
 * deleteFilesWithPrefix removes matching files in all subdirectories but leaves every directory in
 * place, and unlike the other two it has no catch.
 */
package com.getui.gtc.i.files;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {

    public static String fileDigest(String path) {

        // This starting value is returned unchanged when the algorithm is unavailable or reading
        // fails, since digest is only reassigned after the whole file is hashed.
        String digest = XorStringDecoder.decode("").intern();

        File file = new File(path);
        MessageDigest messagedigest = null;
        try {
            try {
                messagedigest = MessageDigest.getInstance(XorStringDecoder.decode("").intern());
            } catch (NoSuchAlgorithmException e) {
                GtcLogger.error(e);
                return digest;
            }

            if (messagedigest != null) {
                FileInputStream in = new FileInputStream(file);

                byte[] buffer = new byte[10240];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    // Short reads are copied so that only len bytes reach the digest; a full
                    // 10240-byte read is fed directly. End of stream returns -1, which ends the
                    // loop.
                    if (len < 10240) {
                        byte[] buf = new byte[len];
                        System.arraycopy(buffer, 0, buf, 0, len);
                        messagedigest.update(buf);
                    } else {
                        messagedigest.update(buffer);
                    }
                }

                byte[] digListBytes = messagedigest.digest();

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digListBytes.length; i++) {
                    // Each digest byte is formatted in order and appended, so the string follows
                    // the digest's byte order.
                    sb.append(String.format(XorStringDecoder.decode("").intern(), digListBytes[i]));
                }

                digest = sb.toString();

                in.close();
            }
        } catch (Exception e) {
            GtcLogger.error(e);
        }
        return digest;
    }

    public static void deleteRecursively(File file) {
        try {
            // Children are deleted first because File.delete cannot remove a non-empty directory;
            // when listFiles returns null or empty, the directory itself is still tried.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        } catch (Throwable e) {
            GtcLogger.error(e);
        }
    }

    public static void deleteFilesWithPrefix(String path,  final String prefix) {
        File root = new File(path);
        // A missing path or a plain file leaves nothing deleted.
        if (!root.isDirectory()) {
            return;
        }

        File files[] = root.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Directories pass the filter whatever their name so recursion can reach nested
                // matches; with prefix "log", dir/log1.txt is deleted while dir/logs itself stays
                // and only its matching files go.
                return file.isDirectory() || file.getName().startsWith(prefix);
            }
        });

        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFilesWithPrefix(f.getAbsolutePath(), prefix);
                } else {
                    f.delete();
                }
            }
        }
    }
}
