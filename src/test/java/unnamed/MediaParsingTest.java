/*
 * Builds FLV script tags and an HEVC decoder configuration record byte by byte and checks what the
 * parsers read from them. FlvMetadataReader consumes an AMF reader over a script tag and exposes
 * either a duration or key-frame times and positions. HevcConfigRecord.parse reads the NAL length
 * size, the picture properties taken from the SPS and the codec string, and it rejects a truncated
 * record.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;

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
        // Only the bytes written so far, up to position, are copied, so the unused tail of the
        // 64-byte buffer is not parsed.
        byte[] bytes = new byte[tag.position()];
        tag.flip();
        tag.get(bytes);
        return new AmfByteReader(bytes);
    }

    @Test
    public void flvScriptDataGivesDurationOrKeyFrames() throws Exception {
        FlvMetadataReader duration = new FlvMetadataReader();
        // Marker 0 is an AMF number: 12.5 seconds becomes 12,500,000 µs of duration, and consume
        // returns false.
        assertFalse(duration.consume(reader(scriptTag().put((byte) 0).putDouble(12.5)), 0));
        assertEquals(12_500_000L, duration.getDurationUs());

        // an object whose (empty-named) entry lists the key frames: the same list serves as times and positions
        ByteBuffer keyFrames = scriptTag().put((byte) 3).putShort((short) 0).put((byte) 10).putInt(2)
                .put((byte) 0).putDouble(1.0).put((byte) 0).putDouble(2.5).putShort((short) 0).put((byte) 9);
        // The object holds a strict array (marker 10) of two numbers, 1.0 and 2.5, and is closed
        // by an empty name and end marker 9. No number entry is read as a duration, so the
        // duration stays C.TIME_UNSET.
        FlvMetadataReader frames = new FlvMetadataReader();
        frames.consume(reader(keyFrames), 0);
        assertEquals(C.TIME_UNSET, frames.getDurationUs());
        // Times are the seconds multiplied by 1,000,000. Positions are the same values cast to
        // long, so 2.5 becomes 2.
        assertArrayEquals(new long[]{1_000_000L, 2_500_000L}, frames.getKeyframeTimesUs());
        assertArrayEquals(new long[]{1, 2}, frames.getKeyframePositions());
    }

    /**
     * Packs a string of 0 and 1 characters into bytes, most significant bit first, after dropping
     * spaces and appending a 1 stop bit. For example, "0000 000 1" plus the stop bit is 9 bits,
     * which gives the two bytes 0x01 and 0x80.
     */
    private static byte[] bits(String bits) {
        String padded = bits.replace(" ", "") + "1";
        byte[] out = new byte[(padded.length() + 7) / 8];
        for (int i = 0; i < padded.length(); i++) {
            out[i / 8] |= (padded.charAt(i) - '0') << (7 - i % 8);
        }
        return out;
    }

    @Test
    public void hevcRecordReadsTheSps() throws Exception {
        byte[] sps = bits("0000 000 1 00 0 00001" + " 01100000" + "0".repeat(24) + " 10010000" + "0".repeat(40)
                + " 01011101 1 010 0000000000 10100000001 000000000 1011010001 0 1 1 00101 1 00101 1 1");
        // After 21 zero bytes, 0xFF's low two bits give a length field of 3 + 1 = 4 bytes. Then
        // come one array of NAL type 33 holding one unit, its length (SPS plus a two-byte NAL
        // header), that header, and the SPS bits.
        ByteBuffer record = ByteBuffer.allocate(64).put(new byte[21]).put((byte) 0xFF).put((byte) 1)
                .put((byte) 33).putShort((short) 1).putShort((short) (sps.length + 2)).put((byte) 0x42).put((byte) 1)
                .put(sps);

        HevcConfigRecord config = HevcConfigRecord.parse(reader(record));

        assertEquals(4, config.nalUnitLengthFieldLength);
        assertEquals(1280, config.width);
        assertEquals(720, config.height);
        assertEquals(8, config.lumaBitDepth);
        assertEquals(5, config.maxReferenceFrames);
        assertEquals("hvc1.1.L93.90", config.codecs);
        // The first initialization entry is a 4-byte start code, followed by the 2 header bytes
        // and the SPS.
        assertEquals(4 + 2 + sps.length, config.initializationData.get(0).length);
    }

    @Test(expected = ParserException.class)
    public void truncatedHevcRecordIsMalformed() throws Exception {
        // Byte 22 claims one array, but no array bytes follow it, so parsing must end in
        // ParserException.
        byte[] oneArrayMissing = new byte[24];
        oneArrayMissing[22] = 1;
        HevcConfigRecord.parse(new AmfByteReader(oneArrayMissing));
    }
}
