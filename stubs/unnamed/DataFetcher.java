// Stand-in for Glide's DataFetcher (com.bumptech.glide, an AAR): loadData loads, cleanup cleans up,
// getDataClass is the data class, getDataSource the data source.
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher<T> {
    void loadData(Priority priority, DataCallback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataSource getDataSource();

    /** onDataReady gets the data, onLoadFailed the failure. */
    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
