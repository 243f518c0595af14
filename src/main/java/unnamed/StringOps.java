package unnamed;

/** Base of the string helpers (the Kotlin text facade part they extend). */
public class StringOps {
}
