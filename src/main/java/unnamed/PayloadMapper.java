/*
 * Turns a result's payload into a two-entry map of its value and item list, or returns null when
 * the result has no payload.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayloadMapper {
    public static Map<String, Object> toMap(ResultHolder data) {
        Map<String, Object> map = null;
        ResultPayload payload = data.getPayload();
        if (payload != null) {
            // A null value or item list is still stored under its key.
            map = new HashMap<>();
            String value = payload.getValue();
            map.put(XorStringDecoder.decode("").intern(), value);
            List<Object> items = payload.getItems();
            map.put(XorStringDecoder.decode("").intern(), items);
        }
        return map;
    }
}
