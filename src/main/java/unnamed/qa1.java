package unnamed;

/** Stack frame formatter (obfuscated): a short form, b full line, c the frame of a folded run. */
public class qa1 {
    public String a(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName();
    }

    public String b(StackTraceElement frame, boolean causesFirst, boolean commonFrames) {
        return "at " + frame;
    }

    public String c(StackTraceElement frame) {
        return " (" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
    }
}
