package unnamed;

/** Another name of the default-argument marker {@link vq}. */
public final class ConstructorMarker extends vq {
    private ConstructorMarker() {
    }
}
