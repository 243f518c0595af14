// Stand-in for the transcoder library's writer channel (com.otaliastudios.transcoder internals).
package unnamed;

import android.media.MediaFormat;

public interface TrackListener extends TranscodeError {
    void onFormat(MediaFormat format);
}
