// Stand-in for the transcoder library's DataSource interface (com.otaliastudios.transcoder).
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;

public interface DataSource {
    /** Duration in microseconds. */
    long getDurationUs();

    int getOrientation();

    /** Read position in microseconds. */
    long getPositionUs();

    /** Reads the next sample of a selected track into the listener. */
    void readTrack(Listener listener);

    void initialize();

    /** Selects a track for reading. */
    void selectTrack(TrackType type);

    /** The track's format, or null when the source has no such track. */
    MediaFormat getTrackFormat(TrackType type);

    /** Whether the next sample belongs to this track. */
    boolean canReadTrack(TrackType type);

    /** Whether all samples were read. */
    boolean isDrained();

    /** Releases the source. */
    void release();

    /** Releases a track. */
    void releaseTrack(TrackType type);

    /** Location (latitude, longitude), or null. */
    double[] getLocation();

    /** Whether initialize() ran. */
    boolean isInitialized();

    long seekTo(long timeUs);

    /** Receives one sample. */
    interface Listener {
        void onSample(TrackType type, ByteBuffer buffer, long timeUs, boolean keyFrame);
    }
}
