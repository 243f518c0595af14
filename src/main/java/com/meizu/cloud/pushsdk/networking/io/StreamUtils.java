/*
 * Wraps an Okio source in a buffered source through Okio.buffer.
 */
package com.meizu.cloud.pushsdk.networking.io;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class StreamUtils {
    public static BufferedSource buffer(Source source) {
        return Okio.buffer(source);
    }
}
