/*
 * Wraps one ResultPayload, given at construction and read back through getPayload.
 */
package unnamed;

public class ResultHolder {
    public final ResultPayload payload;

    public ResultHolder(ResultPayload payload) {
        this.payload = payload;
    }

    public ResultPayload getPayload() {
        return payload;
    }
}
