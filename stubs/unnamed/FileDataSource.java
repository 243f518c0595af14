// Stand-in for Glide's ObjectKey (com.bumptech.glide, an AAR): a cache key made of one object.
package unnamed;

public final class FileDataSource {
    private final Object object;

    public FileDataSource(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FileDataSource && object.equals(((FileDataSource) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
