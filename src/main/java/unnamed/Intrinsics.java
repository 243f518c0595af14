package unnamed;

/** Another name of the null and equality checks in {@link xf0}. */
public final class Intrinsics extends xf0 {
    private Intrinsics() {
    }
}
