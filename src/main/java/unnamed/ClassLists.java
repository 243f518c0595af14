package unnamed;

import java.util.Arrays;
import java.util.List;

/** listOf over an array. */
public final class ClassLists {
    private ClassLists() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }
}
