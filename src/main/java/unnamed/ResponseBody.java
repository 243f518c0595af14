/*
 * Holds a response's content type, length and buffered source. exchange passes -1 as the length
 * when the server gives none.
 */
package unnamed;

import okio.BufferedSource;

public class ResponseBody {
    public final String contentType;
    public final long contentLength;
    public final BufferedSource source;

    public ResponseBody(String contentType, long contentLength, BufferedSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    public BufferedSource source() {
        return source;
    }
}
