/*
 * The last stage of a transcoding pipeline for one track type: it passes each decoded sample on to
 * a Muxer. onFormat forwards the track's MediaFormat to the muxer, and step then writes each
 * sample with metadata built from the sample's buffer, time and flags. After each write it runs
 * the sample's release callback and reports either more data or end of stream. It serves as its
 * own listener through getChannel, and initialize and release are left to the interface defaults.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import apkmanager.stringen.v1.XorStringDecoder;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;

import kotlin.Unit;

public final class TrackWriter implements ModelDescriptor<Sample, TrackListener, Unit, TranscodeError>, TrackListener {

    public final Muxer sink;
    public final TrackType trackType;

    /**
     * Kept so getChannel can hand this stage back as the TrackListener the pipeline should call.
     */
    public final TrackWriter self;

    public final TaggedLogger logger;

    /**
     * One BufferInfo is reused for every sample; step overwrites it each time, so its contents
     * describe only the most recent write.
     */
    public final MediaCodec.BufferInfo bufferInfo;

    public TrackWriter(Muxer sink, TrackType trackType) {

        this.sink = sink;
        this.trackType = trackType;
        this.self = this;
        this.logger = new TaggedLogger(XorStringDecoder.decode("").intern());
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    @Override
    public void onFormat(MediaFormat mediaFormat) {
        logger.info(XorStringDecoder.decode("").intern() + mediaFormat + "");

        sink.setFormat(trackType, mediaFormat);
    }

    @Override
    public TrackWriter getChannel() {
        return self;
    }

    @Override
    public PipelineResult<Unit> step(PipelineResult.Data<Sample> data, boolean z) {
        Sample sample = data.getValue();

        ByteBuffer _buffer = sample.getBuffer();
        long _time = sample.getTimeUs();
        int _flags = sample.getFlags();

        // The valid bytes run from position to limit, e.g. position 16 and limit 100 give offset
        // 16 and size 84.
        int _offset = _buffer.position();
        int _size = _buffer.remaining();

        final boolean _isEOS =
                data instanceof PipelineResult.EndOfStream;

        MediaCodec.BufferInfo _bufferInfo = this.bufferInfo;

        // On an end-of-stream result the end-of-stream flag is added to the sample's own flags so
        // the muxer sees the track end.
        _bufferInfo.set(_offset, _size, _time, _isEOS ? _flags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : _flags);
        sink.writeSample(trackType, _buffer, _bufferInfo);

        // Release happens only after writeSample returns, so the buffer goes back to its owner
        // once the muxer has used it.
        data.getValue().getReleaseCallback().invoke();

        // End of stream is passed downstream as it arrived; otherwise the stage signals that it is
        // ready for more data.
        return _isEOS ? new PipelineResult.EndOfStream<Unit>(Unit.INSTANCE) : new PipelineResult.Data<Unit>(Unit.INSTANCE);
    }

    @Override public void initialize(TranscodeError z) {
        ModelDescriptor.DefaultImpls.initialize(this, z);
    }

    @Override public void release() {
        ModelDescriptor.DefaultImpls.release(this);
    }
}
