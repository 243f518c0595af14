package unnamed;

/** A transcoder pipeline step (only its class name is read here). */
public interface ModelDescriptor<A, B, C, D> {
}
