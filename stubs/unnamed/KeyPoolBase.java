// Stand-in for Glide's BaseKeyPool (com.bumptech.glide, an AAR): reuses up to 20 keys.
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class KeyPoolBase<T extends Recyclable> {
    private static final int MAX_SIZE = 20;
    private final Queue<T> keys = new ArrayDeque<>();

    public abstract T create();

    public T acquire() {
        T key = keys.poll();
        return key == null ? create() : key;
    }

    public void release(T key) {
        if (keys.size() < MAX_SIZE) {
            keys.offer(key);
        }
    }
}
