// Stand-in for the transcoder library's PassThroughTrackStrategy: the audio track is copied as it is.
package unnamed;

import android.media.MediaFormat;

public final class PassThroughAudioStrategy implements AudioStrategy {
    @Override
    public MediaFormat createOutputFormat(MediaFormat input) {
        return input;
    }
}
