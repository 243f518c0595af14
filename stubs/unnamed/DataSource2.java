// Stand-in for the transcoder library's DataSource interface (com.otaliastudios.transcoder), under the
// short method names the app's code uses.
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ByteBuffer;

public interface DataSource2 {
    /** Duration in microseconds. */
    long g();

    int getOrientation();

    /** Read position in microseconds. */
    long h();

    /** Reads the next sample of a selected track into the listener. */
    void i(Listener listener);

    void initialize();

    /** Selects a track for reading. */
    void j(TrackType type);

    /** The track's format, or null when the source has no such track. */
    MediaFormat k(TrackType type);

    /** Whether the next sample belongs to this track. */
    boolean l(TrackType type);

    /** Whether all samples were read. */
    boolean m();

    /** Releases the source. */
    void n();

    /** Releases a track. */
    void o(TrackType type);

    /** Location (latitude, longitude), or null. */
    double[] p();

    /** Whether initialize() ran. */
    boolean q();

    long seekTo(long timeUs);

    /** Receives one sample. */
    interface Listener {
        void onSample(TrackType type, ByteBuffer buffer, long timeUs, boolean keyFrame);
    }
}
