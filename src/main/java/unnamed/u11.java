package unnamed;

/** Kotlin ReadWriteProperty under its obfuscated name: a gets, b sets. */
public interface u11<T, V> {
    V a(T thisRef, ji0<?> property);

    void b(T thisRef, ji0<?> property, V value);
}
