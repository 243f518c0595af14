// Stand-in for Glide's ModelLoaderFactory (com.bumptech.glide, an AAR): d builds the loader.
package unnamed;

public interface ds0<Model, Data> {
    cs0<Model, Data> d(LoadRegistry registry);
}
