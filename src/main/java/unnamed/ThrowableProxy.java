/*
 * Wraps a Throwable for the stack trace formatter and turns its cause, frames and suppressed
 * throwables into proxies. Nothing is cached: each call builds new objects, so repeated calls give
 * equal but distinct arrays and proxies.
 */
package unnamed;

/** A throwable as the stack trace formatter reads it: its cause, class name, message, frames and suppressed throwables. */
public class ThrowableProxy {
    public final Throwable throwable;

    public ThrowableProxy(Throwable throwable) {
        this.throwable = throwable;
    }

    public ThrowableProxy getCause() {
        // Returns null when there is no cause, which ends a walk down the cause chain.
        return throwable.getCause() == null ? null : new ThrowableProxy(throwable.getCause());
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public StackTraceElementProxy[] getStackTraceElementProxyArray() {
        StackTraceElement[] trace = throwable.getStackTrace();
        StackTraceElementProxy[] frames = new StackTraceElementProxy[trace.length];
        for (int i = 0; i < trace.length; i++) {
            frames[i] = new StackTraceElementProxy(trace[i]);
        }
        return frames;
    }

    public ThrowableProxy[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableProxy[] out = new ThrowableProxy[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            out[i] = new ThrowableProxy(suppressed[i]);
        }
        return out;
    }
}
