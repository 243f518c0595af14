// Stand-in for the transcoder library's DefaultVideoStrategy and its builder (com.otaliastudios.transcoder).
package unnamed;

public final class VideoStrategy {
    /** Longest allowed minor and major side, in pixels; 0 keeps the input size. */
    public final int minorSide;
    public final int majorSide;
    public final float keyFrameInterval;
    public final long bitRate;
    public final int frameRate;

    VideoStrategy(VideoStrategyBuilder builder) {
        this.minorSide = builder.minorSide;
        this.majorSide = builder.majorSide;
        this.keyFrameInterval = builder.keyFrameInterval;
        this.bitRate = builder.bitRate;
        this.frameRate = builder.frameRate;
    }

    /** The shorter side at most {@code size}. */
    public static VideoStrategyBuilder forSize(int size) {
        return forBounds(size, Integer.MAX_VALUE);
    }

    public static VideoStrategyBuilder forBounds(int minor, int major) {
        VideoStrategyBuilder builder = new VideoStrategyBuilder();
        builder.minorSide = minor;
        builder.majorSide = major;
        return builder;
    }

    public static final class VideoStrategyBuilder {
        int minorSide;
        int majorSide;
        float keyFrameInterval = 3f;
        long bitRate = -1;
        int frameRate = 30;

        public VideoStrategyBuilder keyFrameInterval(float seconds) {
            this.keyFrameInterval = seconds;
            return this;
        }

        public VideoStrategyBuilder bitRate(long bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public VideoStrategyBuilder frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public VideoStrategy build() {
            return new VideoStrategy(this);
        }
    }
}
