/*
 * Loads a cached identifier from a file on shared external storage, named from a common directory
 * under GtcProvider.getSdcardPath and the app's package name. loadCache reads the whole file into
 * memory in 1024-byte chunks, passes the bytes to CipherUtils.decryptBytes and builds a String
 * using a decoded charset name. Any failure while reading or decoding is written to the file log
 * and yields null.
 */
package com.getui.gtc.identity;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.i.crypto.CipherUtils;
import com.getui.gtc.log.GtcLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileStore {
    /**
     * Reads the cache file kept under the shared storage path and returns its decrypted content,
     * or null if the file is missing or cannot be read.
     */
    public static String loadCache(Context context) {
        // Resolving the path also creates the shared directory when it is absent, so even a call
        // that finds no file leaves that directory in place.
        if (!new File(getCacheFilePath(context)).exists()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String content = null;
        try {
            // The path is built a second time here, and both calls produce the same string for the
            // same context.
            fileInputStream = new FileInputStream(getCacheFilePath(context));
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byte[] decryptBytes = CipherUtils.decryptBytes(byteArrayOutputStream.toByteArray());
            content = new String(decryptBytes, XorStringDecoder._se_v1("").intern());
        } catch (Exception e) {
            GtcLogger.fileLogThrowable(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    GtcLogger.fileLogThrowable(e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    GtcLogger.fileLogThrowable(e);
                }
            }
        }
        return content;
    }

    private static String getCacheFilePath(Context context) {
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + XorStringDecoder._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + File.separator + context.getPackageName()
                    + XorStringDecoder._se_v1("").intern();
        }
        return null;
    }
}
