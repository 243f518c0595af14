package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

// Stats cache files and their upload. The upload channel (the push connection) is not part of the app:
// sent reports go to the log.
public class ReportManager {
    public static final long MAX_FILE_SIZE = 5 * 1024 * 1024;

    public static String appKey(Context context) {
        return context.getPackageName();
    }

    // 16-byte AES key derived from the app key
    public static byte[] keyBytes(String key) {
        try {
            return MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static File dir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        return root == null ? null : new File(root, name);
    }

    // Moves the cache files into the upload directory
    public static void prepareFiles(Context context, String cacheDir, String uploadDir) {
        File from = dir(context, cacheDir);
        File to = dir(context, uploadDir);
        File[] files = from == null ? null : from.listFiles();
        if (files == null || to == null || from.equals(to)) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            if (file.isFile() && !file.renameTo(new File(to, file.getName()))) {
                Logger.logWarning("cannot move " + file);
            }
        }
    }

    public static File[] listFiles(Context context, String uploadDir) {
        File dir = dir(context, uploadDir);
        return dir == null ? null : dir.listFiles(File::isFile);
    }

    public static void sendReports(Context context, List<String> reports) {
        for (String report : reports) {
            Logger.logInfo("report " + report);
        }
    }

    // A cache file may take more records while it is under the size cap
    public static boolean isAvailable(Context context, String path) {
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.length() < MAX_FILE_SIZE);
    }
}
