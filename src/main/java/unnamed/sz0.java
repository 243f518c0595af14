package unnamed;

/** Argument preconditions: h non-null, d in range, g only allowed flags. */
public final class sz0 {
    public static <T> T h(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static int d(int value, int lower, int upper, String name) {
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(name + " out of range [" + lower + ", " + upper + "]: " + value);
        }
        return value;
    }

    public static int g(int flags, int allowed) {
        if ((flags & allowed) != flags) {
            throw new IllegalArgumentException("flags 0x" + Integer.toHexString(flags) + " not in 0x" + Integer.toHexString(allowed));
        }
        return flags;
    }
}
