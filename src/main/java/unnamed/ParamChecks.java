package unnamed;

/** Another name of the null and equality checks in {@link xf0}. */
public final class ParamChecks extends xf0 {
    private ParamChecks() {
    }
}
