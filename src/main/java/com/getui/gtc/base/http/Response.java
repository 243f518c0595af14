/*
 * Keeps the request, status code and body bytes; body() gives a view that reads those bytes as
 * UTF-8 text or writes them to a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** An HTTP response with its whole body read. */
public final class Response {
    private final Request request;
    private final int code;
    private final byte[] body;

    public Response(Request request, int code, byte[] body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public Body body() {
        // Returns null when there was no body, so callers must check before reading.
        return body == null ? null : new Body();
    }

    /** Reads of the body. */
    public final class Body {
        public String string() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void file(File file) throws IOException {
            // Creates the file or overwrites it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
        }
    }
}
