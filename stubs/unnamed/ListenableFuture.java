// Stand-in for Guava's ListenableFuture (the future type of androidx's CallbackToFutureAdapter), under the
// name the app's code imports.
package unnamed;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
}
