package unnamed;

/** A property reference (handed to delegated properties). */
public interface ji0<V> {
}
