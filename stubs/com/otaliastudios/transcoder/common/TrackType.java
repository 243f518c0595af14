// Stand-in for the transcoder library's TrackType (com.otaliastudios.transcoder, an AAR): the two track kinds.
package com.otaliastudios.transcoder.common;

public enum TrackType {
    AUDIO, VIDEO
}
