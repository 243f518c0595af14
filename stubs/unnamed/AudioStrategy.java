// Stand-in for the transcoder library's audio TrackStrategy (com.otaliastudios.transcoder).
package unnamed;

import android.media.MediaFormat;

public interface AudioStrategy {
    /** The output format for the given input format. */
    MediaFormat createOutputFormat(MediaFormat input);
}
