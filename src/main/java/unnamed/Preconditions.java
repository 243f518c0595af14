/*
 * Static argument checks that return their argument when it passes, so a check can wrap the value
 * where it is used, and throw otherwise.
 */
package unnamed;

/** Argument preconditions: a non-null value, a value in range, only allowed flags. */
public final class Preconditions {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static int checkArgumentInRange(int value, int lower, int upper, String name) {
        // Both bounds are inclusive: with lower 0 and upper 10, the value 10 passes and 11 throws.
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(name + " out of range [" + lower + ", " + upper + "]: " + value);
        }
        return value;
    }

    public static int checkFlagsArgument(int flags, int allowed) {
        // A bit outside allowed survives the mask and changes the result: flags 0x5 with allowed
        // 0x4 gives 0x4, which differs from 0x5, so this throws.
        if ((flags & allowed) != flags) {
            throw new IllegalArgumentException("flags 0x" + Integer.toHexString(flags) + " not in 0x" + Integer.toHexString(allowed));
        }
        return flags;
    }
}
