// Stand-in for ExoPlayer's DummyTrackOutput (com.google.android.exoplayer2, not served as a jar): drops samples.
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;

public final class NoOpTrackOutput implements TrackOutput {
}
