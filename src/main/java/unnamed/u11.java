package unnamed;

/** A delegated read-write property: a reads, b writes. */
public interface u11<T, V> {
    V a(T thisRef, ji0<?> property);

    void b(T thisRef, ji0<?> property, V value);
}
