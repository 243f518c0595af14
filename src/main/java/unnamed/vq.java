package unnamed;

/** Marker argument of the synthetic default-argument constructors. */
public final class vq {
    private vq() {
    }
}
