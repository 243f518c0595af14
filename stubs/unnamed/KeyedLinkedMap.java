// Stand-in for Glide's GroupedLinkedMap (com.bumptech.glide, an AAR): values grouped by key; a read moves its
// group to the head, new groups join at the tail, and removeLast takes from the tail first.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KeyedLinkedMap<K extends Recyclable, V> {
    /** Head (most recently read) first. */
    private final List<K> order = new ArrayList<>();
    private final Map<K, List<V>> groups = new HashMap<>();

    public void put(K key, V value) {
        List<V> values = groups.get(key);
        if (values == null) {
            values = new ArrayList<>();
            groups.put(key, values);
            order.add(key);
        } else {
            key.offer();
        }
        values.add(value);
    }

    public V get(K key) {
        List<V> values = groups.get(key);
        if (values == null) {
            values = new ArrayList<>();
            groups.put(key, values);
        } else {
            key.offer();
            key = order.remove(order.indexOf(key));
        }
        order.add(0, key);
        return values.isEmpty() ? null : values.remove(values.size() - 1);
    }

    public V removeLast() {
        for (int i = order.size() - 1; i >= 0; i--) {
            K key = order.get(i);
            List<V> values = groups.get(key);
            if (!values.isEmpty()) {
                return values.remove(values.size() - 1);
            }
            order.remove(i);
            groups.remove(key);
            key.offer();
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("GroupedLinkedMap( ");
        for (K key : order) {
            text.append('{').append(key).append(':').append(groups.get(key).size()).append("}, ");
        }
        return text.append(" )").toString();
    }
}
