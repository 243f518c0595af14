/*
 * Returns the same collection typed as an Iterable, with no copy or wrapper.
 */
package unnamed;

import java.util.Collection;

/** Collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> Iterable<T> toIterable(Collection<T> collection) {
        return collection;
    }
}
