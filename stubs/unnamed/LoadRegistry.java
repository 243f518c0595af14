// Stand-in for Glide's MultiModelLoaderFactory (com.bumptech.glide, an AAR): what loader factories are built from.
package unnamed;

public final class LoadRegistry {
}
