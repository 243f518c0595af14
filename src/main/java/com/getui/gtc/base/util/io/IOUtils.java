/*
 * Static helpers with no state: a quiet close and a Base64 encode that returns the encoded text as
 * bytes.
 */
package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

/** Stream and encoding helpers. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void safeClose(Closeable closeable) {
        // A null argument is skipped and any exception from close is dropped, so callers can use
        // this in finally blocks without their own try.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Base64 with the given android.util.Base64 flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
