package unnamed;

/** Stack frame proxy (obfuscated): a is the frame. */
public class ra1 {
    public final StackTraceElement frame;

    public ra1(StackTraceElement frame) {
        this.frame = frame;
    }

    public StackTraceElement a() {
        return frame;
    }
}
