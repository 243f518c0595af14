// Stand-in for ExoPlayer's codec string builder (com.google.android.exoplayer2, not served as a jar): an RFC 6381
// style HEVC codecs string from the SPS fields the caller has.
package unnamed;

public final class CodecHelper {
    private CodecHelper() {
    }

    public static String buildCodecs(int profileIdc, int constraintsFlags, int levelIdc, int chromaFormatIdc,
            int bitDepthLuma, int bitDepthChroma) {
        return "hvc1." + profileIdc + ".L" + levelIdc + "." + Integer.toHexString(constraintsFlags >> 8).toUpperCase();
    }
}
