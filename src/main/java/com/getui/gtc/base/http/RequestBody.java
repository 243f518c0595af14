/*
 * Pairs the bytes with an optional content type; Call sends content as is and passes the type's
 * value to OkHttp.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

/** The bytes a request sends, with their type. */
public final class RequestBody {
    public final MediaType contentType;
    public final byte[] content;

    public RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        // Encodes the string as UTF-8; a null string throws NullPointerException.
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
