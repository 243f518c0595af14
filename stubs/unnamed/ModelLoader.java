// Stand-in for Glide's ModelLoader (com.bumptech.glide, an AAR): buildLoadData builds the load data for a
// model, handles tells whether the loader handles it.
package unnamed;

public interface ModelLoader<Model, Data> {
    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    boolean handles(Model model);

    /** The load data: the source's key and the fetcher that reads it. */
    final class LoadData<Data> {
        public final Object sourceKey;
        public final DataFetcher<Data> fetcher;

        public LoadData(Object sourceKey, DataFetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
