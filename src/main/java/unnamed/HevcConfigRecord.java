/*
 * Parses an HEVC decoder configuration record into its NAL length field size, one buffer holding
 * every parameter-set unit behind a start code, and picture properties taken from the first
 * type-33 unit. parse walks the arrays twice from the same start position: the first walk only
 * sums sizes so the buffer can be allocated exactly, and the second rewinds, copies each unit and
 * hands the chosen one to NalUnits. Reading past the end of the data becomes a ParserException for
 * a malformed container.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

/**
 * Immutable result of parse; width, height, bit depths and reference frame count stay -1, pixel
 * aspect ratio 1 and codecs null when no type-33 unit was found.
 */
public final class HevcConfigRecord {
    public final List<byte[]> initializationData;
    public final int lumaBitDepth;
    public final int chromaBitDepth;
    public final int nalUnitLengthFieldLength;
    public final int width;
    public final int height;
    public final float pixelAspectRatio;
    public final String codecs;
    public final int maxReferenceFrames;

    public HevcConfigRecord(List<byte[]> initializationData, int nalUnitLengthFieldLength, int width, int height, float pixelAspectRatio, String codecs, int lumaBitDepth, int chromaBitDepth, int maxNumRefFrames) {
        this.initializationData = initializationData;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
        this.lumaBitDepth = lumaBitDepth;
        this.chromaBitDepth = chromaBitDepth;
        this.maxReferenceFrames = maxNumRefFrames;
    }

    public static HevcConfigRecord parse(AmfByteReader data) throws ParserException {
        try {
            // Skips the fixed fields ahead of the length-size byte, whose low two bits hold the
            // length minus one, so a byte of 0xFF gives (3) + 1 = 4.
            data.skipBytes(21);
            int nalUnitLengthFieldLength = (data.readUnsignedByte() & 3) + 1;

            int spsSize = 0;
            int spsCount = data.readUnsignedByte();
            int startPosition = data.getPosition();
            // First pass: per array, one header byte is skipped and a 16-bit unit count read, then
            // each unit's 16-bit length is read and its bytes skipped; each unit adds its length
            // plus four to spsSize, the room for the start code written ahead of it.
            for (int j = 0; j < spsCount; j++) {
                data.skipBytes(1);
                int nonNalBytes = data.readUnsignedShort();
                for (int i = 0; i < nonNalBytes; i++) {
                    int fullSpsSize = data.readUnsignedShort();
                    spsSize += fullSpsSize + 4;
                    data.skipBytes(fullSpsSize);
                }
            }
            // Rewinding lets the second pass read the same arrays again; without it the copy loop
            // would start after them.
            data.setPosition(startPosition);
            byte[] buffer = new byte[spsSize];

            int width = -1;
            int height = -1;
            float pixelWidthHeightRatio = 1;
            String codecs = null;
            int lumaBitDepth = -1;
            int chromaBitDepth = -1;
            int maxNumRefFrames = -1;

            {
                // Build init data.
                int bufferPosition = 0;
                for (int j = 0; j < spsCount; j++) {
                    // Same walk as the first pass, but here the low six bits of the array header
                    // byte are kept and compared with 33 below.
                    int numSequenceParameterSets = data.readUnsignedByte() & 63;
                    int spsHeaderSize = data.readUnsignedShort();
                    for (int i = 0; i < spsHeaderSize; i++) {
                        int spsDataSize = data.readUnsignedShort();
                        System.arraycopy(NalUnits.NAL_START_CODE, 0, buffer, bufferPosition,
                                NalUnits.NAL_START_CODE.length);
                        bufferPosition += NalUnits.NAL_START_CODE.length;
                        // Copies straight from the reader's backing array at its current position;
                        // the skipBytes after it keeps the reader and bufferPosition advancing by
                        // the same unit length.
                        System.arraycopy(data.getData(), data.getPosition(), buffer, bufferPosition, spsDataSize);
                        // NAL unit type 33 is the sequence parameter set; only the first one is parsed.
                        if (numSequenceParameterSets == 33 && i == 0) {
                            NalUnits.SpsData spsData = NalUnits.parseSpsNalUnit(buffer,
                                    bufferPosition, bufferPosition + spsDataSize);
                            width = spsData.width;
                            height = spsData.height;
                            lumaBitDepth = spsData.lumaBitDepth;
                            chromaBitDepth = spsData.chromaBitDepth;
                            maxNumRefFrames = spsData.maxReferenceFrames;
                            pixelWidthHeightRatio = spsData.pixelAspectRatio;
                            codecs = CodecHelper.buildCodecs(spsData.profileIdc, spsData.constraintsFlags, spsData.levelIdc, spsData.chromaFormatIdc, spsData.bitDepthLuma, spsData.bitDepthChroma);
                        }
                        bufferPosition += spsDataSize;
                        data.skipBytes(spsDataSize);
                    }
                }
            }

            // A record with no units yields an empty list rather than a zero-length buffer.
            List<byte[]> initializationData = spsSize == 0 ? Collections.emptyList()
                                                           : Collections.<byte[]>singletonList(buffer);
            return new HevcConfigRecord(initializationData, nalUnitLengthFieldLength, width, height,
                    pixelWidthHeightRatio, codecs, lumaBitDepth, chromaBitDepth, maxNumRefFrames);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer(XorStringDecoder._se_v1("").intern(), e);
        }
    }
}
