package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

import org.junit.Test;

public class MediaParsingTest {
    /** A script tag: the (hidden, so empty) name, then an ECMA array of one (empty-named) entry. */
    private static ByteBuffer scriptTag() {
        ByteBuffer tag = ByteBuffer.allocate(64);
        tag.put((byte) 2).putShort((short) 0);
        tag.put((byte) 8).putInt(1).putShort((short) 0);
        return tag;
    }

    private static AmfByteReader reader(ByteBuffer tag) {
        byte[] bytes = new byte[tag.position()];
        tag.flip();
        tag.get(bytes);
        return new AmfByteReader(bytes);
    }

    @Test
    public void flvScriptDataGivesDurationOrKeyFrames() throws Exception {
        FlvMetadataReader duration = new FlvMetadataReader();
        assertFalse(duration.consume(reader(scriptTag().put((byte) 0).putDouble(12.5)), 0));
        assertEquals(12_500_000L, duration.getDurationUs());

        // an object whose (empty-named) entry lists the key frames: the same list serves as times and positions
        ByteBuffer keyFrames = scriptTag().put((byte) 3).putShort((short) 0).put((byte) 10).putInt(2)
                .put((byte) 0).putDouble(1.0).put((byte) 0).putDouble(2.5).putShort((short) 0).put((byte) 9);
        FlvMetadataReader frames = new FlvMetadataReader();
        frames.consume(reader(keyFrames), 0);
        assertEquals(C.TIME_UNSET, frames.getDurationUs());
        assertArrayEquals(new long[]{1_000_000L, 2_500_000L}, frames.getKeyframeTimesUs());
        assertArrayEquals(new long[]{1, 2}, frames.getKeyframePositions());
    }
}
