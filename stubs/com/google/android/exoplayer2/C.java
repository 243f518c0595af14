// Stand-in for ExoPlayer's C constants (com.google.android.exoplayer2, not served as a jar).
package com.google.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final long MICROS_PER_SECOND = 1_000_000L;

    private C() {
    }
}
