// Stand-in for Glide's ModelLoader (com.bumptech.glide, an AAR), under the short names the app's loader uses:
// b builds the load data for a model, a tells whether the loader handles it.
package unnamed;

public interface cs0<Model, Data> {
    a<Data> b(Model model, int width, int height, cw0 options);

    boolean a(Model model);

    /** The load data: the source's key and the fetcher that reads it. */
    final class a<Data> {
        public final Object sourceKey;
        public final zl<Data> fetcher;

        public a(Object sourceKey, zl<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
