/*
 * Small file helpers: closing a Closeable without throwing, and creating a file together with any
 * missing parent directories.
 */
package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IoUtils {
    /**
     * Accepts null, and ignores any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Does nothing if the file already exists. Parents are made first because createNewFile fails
     * when its directory is missing.
     */
    public static void ensureFileExists(File file) throws IOException {
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        }
    }
}
