// Stand-in for the transcoder library's writer data (com.otaliastudios.transcoder internals): one encoded sample.
package unnamed;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Sample {
    private final ByteBuffer buffer;
    private final long timeUs;
    private final int flags;
    private final Function0<Unit> releaseCallback;

    public Sample(ByteBuffer buffer, long timeUs, int flags, Function0<Unit> releaseCallback) {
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

    public Function0<Unit> getReleaseCallback() {
        return releaseCallback;
    }
}
