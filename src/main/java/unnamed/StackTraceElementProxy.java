package unnamed;

/** A stack frame as the stack trace formatter reads it. */
public class StackTraceElementProxy {
    public final StackTraceElement frame;

    public StackTraceElementProxy(StackTraceElement frame) {
        this.frame = frame;
    }

    public StackTraceElement getStackTraceElement() {
        return frame;
    }
}
