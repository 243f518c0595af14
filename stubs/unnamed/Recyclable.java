// Stand-in for Glide's bitmap-pool Poolable (com.bumptech.glide, an AAR): a key that goes back to its pool.
package unnamed;

public interface Recyclable {
    void offer();
}
