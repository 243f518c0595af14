// Stand-in for the transcoder library's DataSink (com.otaliastudios.transcoder): where track formats and samples go.
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;

public interface Muxer {
    void setFormat(TrackType type, MediaFormat format);

    void writeSample(TrackType type, ByteBuffer buffer, MediaCodec.BufferInfo info);
}
