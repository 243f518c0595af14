package unnamed;

/** Integer helpers. */
public final class IntMath {
    private IntMath() {
    }

    public static int coerceAtLeast(int value, int minimum) {
        return Math.max(value, minimum);
    }
}
