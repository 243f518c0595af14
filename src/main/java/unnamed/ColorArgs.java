/*
 * Holds up to four optional integer values and turns them into an Android Bundle. toBundle writes
 * each non-null field with putInt under a key produced by XorStringDecoder, so null fields are
 * left out of the Bundle rather than stored as zero. The Builder has a helper, setOpaqueColor,
 * only for the first value; the other three builder fields are public and are set directly before
 * build copies all four into a new instance.
 */
package unnamed;

import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ColorArgs {
    public final Integer value1;
    public final Integer value2;
    public final Integer value3;
    public final Integer value4;

    public ColorArgs(Integer value1, Integer value2, Integer value3, Integer value4) {

        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        {
            final Integer value = this.value1;

            // A null field is skipped, so the key is absent and a reader falls back to its own
            // default instead of seeing 0.
            if (value != null)
                b.putInt(XorStringDecoder.decode("").intern(), value);
        }
        {
            final Integer value = this.value2;

            if (value != null)
                b.putInt(XorStringDecoder.decode("").intern(), value);
        }
        {
            final Integer value = this.value3;

            if (value != null)
                b.putInt(XorStringDecoder.decode("").intern(), value);
        }
        {
            final Integer value = this.value4;

            if (value != null)
                b.putInt(XorStringDecoder.decode("").intern(), value);
        }
        return b;
    }

    public static final class Builder {
        public Integer value1;
        public Integer value2;
        public Integer value3;
        public Integer value4;

        public Builder() {
        }

        public Builder setOpaqueColor(int argb) {
            // ORing in 0xFF000000 forces the top (alpha) byte to full, so 0x00123456 becomes
            // 0xFF123456 and any existing alpha is overwritten.
            this.value1 = argb | 0xFF000000;
            return this;
        }

        public ColorArgs build() {
            return new ColorArgs(value1, value2, value3, value4);
        }
    }
}
