// Stand-in for the transcoder library's DefaultAudioStrategy builder (com.otaliastudios.transcoder).
package unnamed;

import android.media.MediaFormat;

public final class AudioStrategies implements AudioStrategy {
    /** -1 keeps the input's value. */
    public final long bitRate;
    public final int channels;

    AudioStrategies(long bitRate, int channels) {
        this.bitRate = bitRate;
        this.channels = channels;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * This changes and returns the input format, while the library's strategy writes a separate
     * output format that includes its AAC type and sample rate.
     */
    @Override
    public MediaFormat createOutputFormat(MediaFormat input) {
        if (channels > 0) {
            input.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        }
        if (bitRate > 0) {
            input.setInteger(MediaFormat.KEY_BIT_RATE, (int) bitRate);
        }
        return input;
    }

    public static final class Builder {
        private long bitRate = -1;
        private int channels = -1;

        public Builder bitRate(long bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder channels(int channels) {
            this.channels = channels;
            return this;
        }

        public AudioStrategies build() {
            return new AudioStrategies(bitRate, channels);
        }
    }
}
