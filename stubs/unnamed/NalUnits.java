// Stand-in for ExoPlayer's NalUnitUtil H.265 part (com.google.android.exoplayer2, not served as a jar): the start
// code and the sequence parameter set's picture fields (up to the sub-layer ordering info; the VUI is not read,
// so the pixel aspect ratio stays 1).
package unnamed;

public final class NalUnits {
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    private NalUnits() {
    }

    public static final class SpsData {
        public int profileIdc;
        public int constraintsFlags;
        public int levelIdc;
        public int chromaFormatIdc;
        public int bitDepthLuma;
        public int bitDepthChroma;
        public int lumaBitDepth;
        public int chromaBitDepth;
        public int width;
        public int height;
        public int maxReferenceFrames;
        public float pixelAspectRatio = 1;
    }

    /** Parses the SPS NAL unit (with its two-byte header) in {@code data[start, end)}. */
    public static SpsData parseSpsNalUnit(byte[] data, int start, int end) {
        Bits bits = new Bits(unescape(data, start + 2, end));
        SpsData sps = new SpsData();
        bits.skip(4);
        int maxSubLayersMinus1 = bits.read(3);
        // The temporal-id nesting flag, profile space and tier flag are skipped here rather than
        // kept, whereas ExoPlayer keeps the profile space and tier flag in its SPS data.
        bits.skip(1 + 2 + 1);
        sps.profileIdc = bits.read(5);
        // The 32 profile compatibility flags are skipped, and only the first 16 of the 48
        // constraint flag bits are kept (the other 32 are skipped after them), whereas ExoPlayer
        // keeps the compatibility flags and all six constraint bytes.
        bits.skip(32);
        sps.constraintsFlags = bits.read(16);
        bits.skip(32);
        sps.levelIdc = bits.read(8);
        boolean[] profilePresent = new boolean[maxSubLayersMinus1];
        boolean[] levelPresent = new boolean[maxSubLayersMinus1];
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            profilePresent[i] = bits.read(1) == 1;
            levelPresent[i] = bits.read(1) == 1;
        }
        if (maxSubLayersMinus1 > 0) {
            bits.skip(2 * (8 - maxSubLayersMinus1));
        }
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            bits.skip((profilePresent[i] ? 88 : 0) + (levelPresent[i] ? 8 : 0));
        }
        bits.ue();
        sps.chromaFormatIdc = bits.ue();
        if (sps.chromaFormatIdc == 3) {
            bits.skip(1);
        }
        int width = bits.ue();
        int height = bits.ue();
        if (bits.read(1) == 1) {
            int subWidth = sps.chromaFormatIdc == 1 || sps.chromaFormatIdc == 2 ? 2 : 1;
            int subHeight = sps.chromaFormatIdc == 1 ? 2 : 1;
            width -= subWidth * (bits.ue() + bits.ue());
            height -= subHeight * (bits.ue() + bits.ue());
        }
        sps.width = width;
        sps.height = height;
        sps.bitDepthLuma = bits.ue() + 8;
        sps.bitDepthChroma = bits.ue() + 8;
        sps.lumaBitDepth = sps.bitDepthLuma;
        sps.chromaBitDepth = sps.bitDepthChroma;
        bits.ue();
        int first = bits.read(1) == 1 ? 0 : maxSubLayersMinus1;
        for (int i = first; i <= maxSubLayersMinus1; i++) {
            sps.maxReferenceFrames = Math.max(sps.maxReferenceFrames, bits.ue() + 1);
            bits.ue();
            bits.ue();
        }
        return sps;
    }

    /** Drops the emulation prevention byte of each 0x000003 sequence. */
    private static byte[] unescape(byte[] data, int start, int end) {
        byte[] out = new byte[end - start];
        int length = 0;
        int zeros = 0;
        for (int i = start; i < end; i++) {
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            out[length++] = data[i];
        }
        return java.util.Arrays.copyOf(out, length);
    }

    private static final class Bits {
        private final byte[] data;
        private int position;

        Bits(byte[] data) {
            this.data = data;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++, position++) {
                value = (value << 1) | ((data[position >> 3] >> (7 - (position & 7))) & 1);
            }
            return value;
        }

        void skip(int count) {
            position += count;
        }

        /** An unsigned Exp-Golomb value. */
        int ue() {
            int zeros = 0;
            while (read(1) == 0) {
                zeros++;
            }
            return (1 << zeros) - 1 + read(zeros);
        }
    }
}
