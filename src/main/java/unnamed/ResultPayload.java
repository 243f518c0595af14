/*
 * Pairs a string value with a list of items. Both are stored as given, with no checks, and the
 * getters return them.
 */
package unnamed;

import java.util.List;

public class ResultPayload {
    public final String value;
    public final List<Object> items;

    public ResultPayload(String value, List<Object> items) {
        this.value = value;
        this.items = items;
    }

    public String getValue() {
        return value;
    }

    public List<Object> getItems() {
        return items;
    }
}
