// Stand-in for the transcoder library's track strategy that the app picks for "no audio": it gives no
// output format, so the audio track is left out of the output.
package unnamed;

import android.media.MediaFormat;

public final class PassThroughAudioStrategy implements AudioStrategy {
    @Override
    public MediaFormat createOutputFormat(MediaFormat input) {
        return null;
    }
}
