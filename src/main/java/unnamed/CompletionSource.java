/*
 * Holds a result or an exception plus a flag set by either; setting one leaves the other as it
 * was.
 */
package unnamed;

public class CompletionSource<T> {
    private T result;
    private Exception exception;
    private boolean complete;

    public void setResult(T value) {
        result = value;
        complete = true;
    }

    public void setException(Exception e) {
        exception = e;
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
