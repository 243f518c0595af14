/*
 * Reads the AMF0 script-data tag of an FLV stream and keeps three results: the clip duration, plus
 * parallel arrays of keyframe times and byte positions. parsePayload expects a string name equal
 * to a decoded constant, followed by an ECMA array. It takes the duration and the keyframe lists
 * out of the map that the array becomes. The static readers share one cursor in AmfByteReader, and
 * each consumes exactly the bytes of its value. readAmfValue dispatches on a one-byte type tag and
 * recurses for objects and arrays.
 */
package unnamed;

import androidx.annotation.Nullable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parser for metadata embedded in a FLV stream.
 */
public final class FlvMetadataReader extends TagPayloadReader {

    /**
     * Stays TIME_UNSET unless a positive duration is parsed. The two arrays stay empty unless both
     * keyframe lists are read with no bad entry.
     */
    public long durationUs = C.TIME_UNSET;
    public long[] keyframeTimesUs = new long[0];
    public long[] keyframePositions = new long[0];

    /**
     * Constructs an instance.
     */
    public FlvMetadataReader() {
        super(new NoOpTrackOutput());
    }

    @Override
    public boolean parseHeader(AmfByteReader data) {
        // Do nothing.
        return true;
    }

    @Override
    public boolean parsePayload(AmfByteReader data, long timeUs) {
        int nameType = readAmfType(data);
        if (nameType != 2) {
            // Second object should be a string. Don't parse the metadata.
            return false;
        }
        String name = readString(data);
        // Any other name leaves all three results as they were.
        if (!XorStringDecoder.decode("").intern().equals(name)) {
            return false;
        }
        // Checked before the type byte is read, so an exhausted buffer ends parsing instead of
        // being read further.
        if (data.remaining() == 0) {
            // Metadata not present.
            return false;
        }
        int metadataType = readAmfType(data);
        if (metadataType != 8) {
            // Third object should be an ECMA (associative) array. Don't parse the metadata.
            return false;
        }

        Map<String, Object> metadata = readEcmaArray(data);
        Object durationObject = metadata.get(XorStringDecoder.decode("").intern());
        if (durationObject instanceof Double) {
            double durationSeconds = (Double) durationObject;
            // Zero or negative durations are ignored and the previous value is kept. For example,
            // 12.5 seconds becomes 12.5 times C.MICROS_PER_SECOND, and the long cast then
            // truncates toward zero.
            if (durationSeconds > 0.0) {
                durationUs = (long) (durationSeconds * C.MICROS_PER_SECOND);
            }
        }

        Object keyFrameMetadata = metadata.get(XorStringDecoder.decode("").intern());
        if (keyFrameMetadata instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> keyFrameMetadataMap = (Map<String, Object>) keyFrameMetadata;
            Object keyFramePositions = keyFrameMetadataMap.get(XorStringDecoder.decode("").intern());
            Object keyFrameTimes = keyFrameMetadataMap.get(XorStringDecoder.decode("").intern());
            if (keyFramePositions instanceof List && keyFrameTimes instanceof List) {
                @SuppressWarnings("unchecked") List<Object> positionsList = (List<Object>) keyFramePositions;
                @SuppressWarnings("unchecked") List<Object> timesList = (List<Object>) keyFrameTimes;
                // Both arrays are sized from the times list, and the positions list is read at the
                // same index i.
                int length = timesList.size();
                this.keyframeTimesUs = new long[length];
                this.keyframePositions = new long[length];
                for (int i = 0; i < length; i++) {
                    Object position = positionsList.get(i);
                    Object time = timesList.get(i);
                    if ((time instanceof Double) && (position instanceof Double)) {
                        keyframeTimesUs[i] = (long) ((Double) time * C.MICROS_PER_SECOND);
                        // Positions are cut to whole byte offsets by longValue; for example,
                        // 1024.9 becomes 1024.
                        keyframePositions[i] = ((Double) position).longValue();
                    } else {
                        // If any value is invalid, drop all of them.
                        keyframeTimesUs = new long[0];
                        keyframePositions = new long[0];
                        break;
                    }
                }
            }
        }

        // Returns false whatever was parsed; the results are available only through the fields and
        // getters.
        return false;
    }

    /**
     * Gets the FLV file's clip duration.
     */
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Gets the FLV file's key frame timestamps.
     */
    public long[] getKeyframeTimesUs() {
        // Returns the stored array itself, not a copy, so writes by the caller change what later
        // calls see.
        return keyframeTimesUs;
    }

    /**
     * Gets the FLV file's key frame file pointer positions.
     */
    public long[] getKeyframePositions() {
        return keyframePositions;
    }

    @Nullable
    public static Object readAmfValue(AmfByteReader data, int type) {
        // Unknown tags return null without consuming any value bytes, and every caller in this
        // class then drops the entry. Tag 9 is handled in readObject before this dispatch is
        // reached.
        switch (type) {
            case 0:
                return readDouble(data);
            case 1:
                return readBoolean(data);
            case 2:
                return readString(data);
            case 3:
                return readObject(data);
            case 8:
                return readEcmaArray(data);
            case 10:
                return readStrictArray(data);
            case 11:
                return readDate(data);
            default:
                return null;
        }
    }

    public static int readAmfType(AmfByteReader data) {
        return data.readU8();
    }

    public static Boolean readBoolean(AmfByteReader data) {
        // Any byte other than 1, such as 0, 2 or 255, reads as false.
        return data.readU8() == 1;
    }

    public static Double readDouble(AmfByteReader data) {
        // Reinterprets the bits of the long read from the buffer as a double rather than
        // converting its numeric value.
        return Double.longBitsToDouble(data.readLong());
    }

    public static String readString(AmfByteReader data) {
        // Reads a two-byte length prefix, then the raw bytes. For example, size 5 at position 10
        // decodes bytes 10 to 14 and leaves the cursor at 15. The position is captured before
        // skipping because the text is then built from the backing array with the platform default
        // charset.
        int size = data.readU16();
        int position = data.getPosition();
        data.skipBytes(size);
        return new String(data.getData(), position, size);
    }

    public static HashMap<String, Object> readObject(AmfByteReader data) {
        HashMap<String, Object> object = new HashMap<>();
        while (true) {
            String key = readString(data);
            int type = readAmfType(data);
            // Type 9 ends the object; the key read just before it is consumed and discarded.
            if (type == 9) {
                break;
            }
            Object value = readAmfValue(data, type);
            if (value != null) {
                object.put(key, value);
            }
        }
        return object;
    }

    public static HashMap<String, Object> readEcmaArray(AmfByteReader data) {
        int count = data.readU32();
        // Capacity is clamped to the bytes left; for example, count 1000 with 40 bytes remaining
        // reserves room for 40. A negative count gives capacity 0 and the loop never runs.
        HashMap<String, Object> array = new HashMap<>(Math.max(0, Math.min(count, data.remaining())));
        // Entries of unknown type are still counted but not stored, and a repeated key overwrites
        // the earlier value.
        for (int i = 0; i < count; i++) {
            String key = readString(data);
            int type = readAmfType(data);
            Object value = readAmfValue(data, type);
            if (value != null) {
                array.put(key, value);
            }
        }
        return array;
    }

    public static ArrayList<Object> readStrictArray(AmfByteReader data) {
        int count = data.readU32();
        ArrayList<Object> array = new ArrayList<>(Math.max(0, Math.min(count, data.remaining())));
        for (int i = 0; i < count; i++) {
            int type = readAmfType(data);
            Object value = readAmfValue(data, type);
            if (value != null) {
                array.add(value);
            }
        }
        return array;
    }

    public static Date readDate(AmfByteReader data) {
        // The double is truncated by the cast and used as milliseconds for Date; the two bytes
        // that follow it are skipped without being read.
        Date date = new Date((long) readDouble(data).doubleValue());
        data.skipBytes(2);
        return date;
    }

}
