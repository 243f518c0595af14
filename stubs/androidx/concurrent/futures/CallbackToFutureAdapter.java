// Stand-in for androidx.concurrent's CallbackToFutureAdapter (Google's repository, not Maven Central): a future
// that a callback completes through a Completer.
package androidx.concurrent.futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.ListenableFuture;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    public interface Resolver<T> {
        /** Keeps the completer; the returned object describes the future. */
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            // The object the resolver returns is ignored here, while the library's future uses it
            // in its toString.
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.future.completeExceptionally(e);
        }
        return completer.future;
    }

    public static final class Completer<T> {
        final Future<T> future = new Future<>();

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable error) {
            return future.completeExceptionally(error);
        }
    }

    static final class Future<T> implements ListenableFuture<T> {
        private final CompletableFuture<T> result = new CompletableFuture<>();

        boolean complete(T value) {
            return result.complete(value);
        }

        boolean completeExceptionally(Throwable error) {
            return result.completeExceptionally(error);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return result.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return result.isCancelled();
        }

        @Override
        public boolean isDone() {
            return result.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            return result.get();
        }

        @Override
        public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return result.get(timeout, unit);
        }
    }
}
