package unnamed;

/** Kotlin KProperty under its obfuscated name. */
public interface ji0<V> {
}
