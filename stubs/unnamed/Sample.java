// Stand-in for the transcoder library's writer data (com.otaliastudios.transcoder internals): one encoded sample.
package unnamed;

import java.nio.ByteBuffer;

public final class Sample {
    private final ByteBuffer buffer;
    private final long timeUs;
    private final int flags;
    private final d80<Unit> releaseCallback;

    public Sample(ByteBuffer buffer, long timeUs, int flags, d80<Unit> releaseCallback) {
        this.buffer = buffer;
        this.timeUs = timeUs;
        this.flags = flags;
        this.releaseCallback = releaseCallback;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getTimeUs() {
        return timeUs;
    }

    public int getFlags() {
        return flags;
    }

    public d80<Unit> getReleaseCallback() {
        return releaseCallback;
    }
}
