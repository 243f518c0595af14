/*
 * Copies a slice of one array into another with System.arraycopy, letting mask bits replace
 * offset, start or end with 0, 0 and the source length.
 */
package unnamed;

/** Kotlin's copyInto with default arguments: mask bit 1 destination offset, 2 start, 3 end. */
public final class ArrayCopyUtils {
    private ArrayCopyUtils() {
    }

    public static <T> T[] copyInto(T[] source, T[] destination, int destinationOffset, int startIndex, int endIndex,
            int mask, Object marker) {
        int offset = (mask & 2) != 0 ? 0 : destinationOffset;
        int start = (mask & 4) != 0 ? 0 : startIndex;
        int end = (mask & 8) != 0 ? source.length : endIndex;
        // Example: mask 8 with start 2 copies source[2..length) to destinationOffset; end below
        // start makes the length negative and arraycopy throws.
        System.arraycopy(source, start, destination, offset, end - start);
        return destination;
    }
}
