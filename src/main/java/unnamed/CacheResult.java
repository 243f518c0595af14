/*
 * Immutable record of a file copied to the cache, filled through a builder whose setters return
 * the builder for chaining.
 */
package unnamed;

import android.net.Uri;

/** A file copied to the cache: path, name, uri, size and optionally its bytes. */
public class CacheResult {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    public final byte[] bytes;

    /**
     * Field values are taken at this moment, so later builder changes do not reach this result,
     * but the bytes array itself is shared, not copied.
     */
    public CacheResult(ResolvedFileBuilder b) {
        path = b.path;
        name = b.name;
        uri = b.uri;
        size = b.size;
        bytes = b.bytes;
    }

    public static class ResolvedFileBuilder {
        public String path;
        public String name;
        public Uri uri;
        public long size;
        /**
         * Left null unless set; size likewise stays 0 when never set.
         */
        public byte[] bytes;

        public ResolvedFileBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ResolvedFileBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ResolvedFileBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public ResolvedFileBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public ResolvedFileBuilder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        /**
         * May be called repeatedly, each call giving a new snapshot of the builder's current
         * values.
         */
        public CacheResult build() {
            return new CacheResult(this);
        }
    }
}
