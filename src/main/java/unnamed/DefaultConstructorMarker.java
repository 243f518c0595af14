package unnamed;

/** Another name of the default-argument marker {@link vq}. */
public final class DefaultConstructorMarker extends vq {
    private DefaultConstructorMarker() {
    }
}
