package unnamed;

/** A function of no arguments. */
public interface d80<R> {
    R invoke();
}
