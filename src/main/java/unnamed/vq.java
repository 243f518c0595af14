package unnamed;

/** Marker argument of the synthetic default-argument constructors. */
public class vq {
    protected vq() {
    }
}
