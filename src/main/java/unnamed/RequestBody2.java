package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody2 {
    public abstract String contentType();

    /** The byte count, or -1 when unknown. */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
