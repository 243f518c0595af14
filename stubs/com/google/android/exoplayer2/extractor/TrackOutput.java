// Stand-in for ExoPlayer's TrackOutput (com.google.android.exoplayer2, not served as a jar): where a reader's samples go.
package com.google.android.exoplayer2.extractor;

public interface TrackOutput {
}
