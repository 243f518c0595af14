// Stand-in for Glide's ObjectKey (com.bumptech.glide, an AAR): a cache key made of one object.
package unnamed;

public final class ObjectKey {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectKey && object.equals(((ObjectKey) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
