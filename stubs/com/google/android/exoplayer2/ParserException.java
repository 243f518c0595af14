// Stand-in for ExoPlayer's ParserException (com.google.android.exoplayer2, not served as a jar).
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
