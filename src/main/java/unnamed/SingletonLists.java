package unnamed;

import java.util.Collections;
import java.util.List;

/** listOf one element. */
public final class SingletonLists {
    private SingletonLists() {
    }

    public static <T> List<T> singletonOf(T element) {
        return Collections.singletonList(element);
    }
}
