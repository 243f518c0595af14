// Stand-in for ExoPlayer's FLV TagPayloadReader (com.google.android.exoplayer2, not served as a jar).
package com.google.android.exoplayer2.extractor.flv;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;

import unnamed.AmfByteReader;

public abstract class TagPayloadReader {
    protected final TrackOutput output;

    protected TagPayloadReader(TrackOutput output) {
        this.output = output;
    }

    public abstract boolean parseHeader(AmfByteReader data) throws ParserException;

    public abstract boolean parsePayload(AmfByteReader data, long timeUs) throws ParserException;

    /** Reads one tag: its header, then its payload. */
    public final boolean consume(AmfByteReader data, long timeUs) throws ParserException {
        return parseHeader(data) && parsePayload(data, timeUs);
    }
}
