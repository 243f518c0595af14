package unnamed;

/** Stack frame formatter: abbreviate gives the short form, formatFrame the full line, c the frame of a folded run. */
public class StackFrameFormatter {
    public String abbreviate(StackTraceElement frame) {
        return frame.getClassName() + "." + frame.getMethodName();
    }

    public String formatFrame(StackTraceElement frame, boolean causesFirst, boolean commonFrames) {
        return "at " + frame;
    }

    public String c(StackTraceElement frame) {
        return " (" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
    }
}
