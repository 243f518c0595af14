// Stand-in for Glide's DataFetcher (com.bumptech.glide, an AAR), under the short names the app's fetcher uses:
// e loads, b cleans up, a is the data class, d the data source.
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface zl<T> {
    void e(Priority priority, a<? super T> callback);

    void b();

    void cancel();

    Class<T> a();

    DataSource d();

    /** f gets the data, c the failure. */
    interface a<T> {
        void f(T data);

        void c(Exception e);
    }
}
