package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.GzipSource;
import okio.Source;
import okio.Timeout;

/** The gzip-decoded stream of a response body. */
public class ResponseSource implements Source {
    public final GzipSource gzip;

    public ResponseSource(Source source) {
        gzip = new GzipSource(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return gzip.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return gzip.timeout();
    }

    @Override
    public void close() throws IOException {
        gzip.close();
    }
}
