/*
 * Keeps key-value pairs in insertion order as a doubly linked list and allows entries to be
 * removed during iteration. Each iterator handed out is recorded in a weak map. Before remove
 * unlinks a node, it notifies every recorded iterator so each can step past that node. Lookups
 * walk the list from the head, so find, putIfAbsent and remove take time in proportion to the
 * size.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Only the keys matter here. Weak keys let the garbage collector drop iterators that callers
     * are done with, so those iterators stop receiving removal calls.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    public Node<K, V> head;

    /**
     * Holds the node count so size needs no walk. Append raises it, and remove lowers it only when
     * a key was found.
     */
    public int count = 0;

    public Node<K, V> tail;

    public SafeIterableMap() {
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    /**
     * Starts at the current tail and stops at the head that existed when the iterator was made.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> it = new DescendingIterator<>(tail, head);
        iterators.put(it, false);
        return it;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof SafeIterableMap)) {
            return false;
        }

        SafeIterableMap otherMap = (SafeIterableMap) other;
        if (size() != otherMap.size()) {
            return false;
        }

        // Entries are compared pairwise in list order, so two maps with the same pairs in a
        // different order are not equal.
        Iterator<Map.Entry<K, V>> currentIterator = iterator();
        Iterator otherIterator = otherMap.iterator();
        while (currentIterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> current = currentIterator.next();
            Object otherEntry = otherIterator.next();
            if ((current == null && otherEntry != null) || (current != null && !current.equals(otherEntry))) {
                return false;
            }
        }

        return !currentIterator.hasNext() && !otherIterator.hasNext();
    }

    @Override
    public int hashCode() {
        int calculatedHash = 0;
        for (Map.Entry<K, V> entry : this) {
            calculatedHash += entry.hashCode();
        }
        return calculatedHash;
    }

    public Node<K, V> find(K k) {
        Node<K, V> cursorNode = head;
        // Calls equals on each stored key, so stored keys must not be null. Returns null when no
        // key matches.
        while (cursorNode != null && !cursorNode.key.equals(k)) {
            cursorNode = cursorNode.next;
        }
        return cursorNode;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> ascendingIterator = new AscendingIterator<>(head, tail);
        iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    public SnapshotIterator iteratorWithListener() {
        SnapshotIterator resultIterator = new SnapshotIterator();
        iterators.put(resultIterator, false);
        return resultIterator;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Adds at the tail without looking for an existing key. putIfAbsent is the path that keeps
     * keys unique.
     */
    public Node<K, V> append(K key, V value) {
        Node<K, V> node = new Node<>(key, value);
        count++;
        if (tail == null) {
            head = node;
            tail = node;
            return node;
        }

        tail.next = node;
        node.prev = tail;
        tail = node;
        return node;
    }

    /**
     * Leaves an existing value unchanged and returns it. Returns null after inserting.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> res = find(k);
        if (res != null) {
            return res.value;
        }
        append(k, v);
        return null;
    }

    public V remove(K k) {
        Node<K, V> removed = find(k);
        if (removed == null) {
            return null;
        }
        count--;
        // Iterators are notified while the node still links to its neighbours, because they use
        // those links to move their positions past it.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K, V> listener : iterators.keySet()) {
                listener.onNodeRemoved(removed);
            }
        }

        if (removed.prev != null) {
            removed.prev.next = removed.next;
        } else {
            head = removed.next;
        }

        if (removed.next != null) {
            removed.next.prev = removed.prev;
        } else {
            tail = removed.prev;
        }

        removed.next = null;
        removed.prev = null;
        return removed.value;
    }

    public int size() {
        return count;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder.decode("").intern());
        Iterator<Map.Entry<K, V>> currentIterator = iterator();
        while (currentIterator.hasNext()) {
            sb.append(currentIterator.next().toString());
            // The separator goes only between entries, never after the last one.
            if (currentIterator.hasNext()) {
                sb.append(XorStringDecoder.decode("").intern());
            }
        }
        sb.append(XorStringDecoder.decode("").intern());
        return sb.toString();
    }

    /**
     * Walks from start to end inclusive. The end is fixed when the iterator is made, so nodes
     * appended afterwards are never visited.
     */
    public static abstract class LinkedIterator<K, V> extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> end;
        public Node<K, V> next;

        public LinkedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        // Keeps the iterator valid when a node is removed while iterating.
        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            // When the only node left to visit is removed, both positions are cleared and
            // iteration stops. Example with list A, B, C and an ascending iterator at next B, end
            // C: removing C moves end back to B, so B is still returned and then iteration stops.
            // Removing B instead moves next forward to C.
            if (end == entry && entry == next) {
                next = null;
                end = null;
            }

            if (end == entry) {
                end = backward(end);
            }

            if (next == entry) {
                next = advance();
            }
        }

        public final Node<K, V> advance() {
            // Returns null once the end node has been handed out or the end was cleared.
            if (next == end || end == null) {
                return null;
            }

            return forward(next);
        }

        public abstract Node<K, V> backward(Node<K, V> entry);

        public abstract Node<K, V> forward(Node<K, V> entry);

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = next;
            next = advance();
            return result;
        }
    }

    public static class AscendingIterator<K, V> extends LinkedIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.next;
        }
    }

    public static class DescendingIterator<K, V> extends LinkedIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> backward(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        public Node<K, V> forward(Node<K, V> entry) {
            return entry.prev;
        }
    }

    /**
     * Entries are read-only: key and value are final and setValue throws. equals and hashCode call
     * methods on both key and value, so neither may be null.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {

        public final K key;

        public final V value;

        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }

            if (!(other instanceof Node)) {
                return false;
            }

            Node<K, V> collector = (Node<K, V>) other;
            return key.equals(collector.key) && value.equals(collector.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException(XorStringDecoder.decode("").intern());
        }

        public String toString() {
            return key + XorStringDecoder.decode("").intern() + value;
        }
    }

    public static abstract class RemovalListener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> entry);
    }

    /**
     * Unlike the linked iterators, this one reads head and the next links live, so it also visits
     * nodes appended after it was created.
     */
    public class SnapshotIterator extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public boolean beforeStart = true;

        public Node<K, V> current;

        public SnapshotIterator() {
        }

        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            // Removing the current node steps back to its predecessor. If there is none, the
            // iterator returns to its start state, so the next call begins at the new head. For
            // example, with current at head A, removing A makes next return the new head B.
            if (entry == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
