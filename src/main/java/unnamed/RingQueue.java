/*
 * Keeps elements in a circular array whose length starts at 16 and only doubles, so indices wrap
 * with a bit mask; add grows the array when tail catches head, and poll returns null when empty.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Objects;

/**
 * Queue implemented as a circular buffer.
 *
 * @param <T> element type.
 */
public class RingQueue<T> {
    public Object[] elements = new Object[16];

    public int head, tail;

    public final void add(T el) {
        elements[tail] = el;
        // Masking with length-1 wraps the index, e.g. tail 15 in a 16-slot array becomes 0; tail
        // equal to head after an add means every slot is full.
        tail = tail + 1 & (elements.length - 1);
        if (tail == head) Grow();
    }

    public final void Grow() {
        Object[] grown = new Object[elements.length << 1];
        ArrayCopyUtils.copyInto(elements, grown, 0, head, 0, 10, null);
        ArrayCopyUtils.copyInto(elements, grown, elements.length - head, 0, head, 4, null);
        elements = grown;
        // Full at growth time, so head resets to 0 and tail to the old capacity, the stored count.
        head = 0;
        tail = elements.length >> 1;
    }

    public final T poll() {
        if (head == tail) {
            return null;
        }

        T el = (T) elements[head];
        elements[head] = null;
        head = head + 1 & (elements.length - 1);
        return Objects.requireNonNull(el, XorStringDecoder.decode("").intern());
    }

    public final boolean isEmpty() {
        return head == tail;
    }
}
