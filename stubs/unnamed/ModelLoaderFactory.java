// Stand-in for Glide's ModelLoaderFactory (com.bumptech.glide, an AAR): build builds the loader.
package unnamed;

public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> build(LoadRegistry registry);
}
