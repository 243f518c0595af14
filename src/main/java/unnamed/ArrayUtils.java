package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/** Array helpers (Kotlin's first() and asList()). */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The first element; an empty array throws. */
    public static <T> T m(T[] array) {
        if (array.length == 0) {
            throw new NoSuchElementException();
        }
        return array[0];
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
