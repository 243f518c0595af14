package unnamed;

/** Throwable proxy (obfuscated): a cause, b class name, c message, d frames, e suppressed. */
public class ye1 {
    public final Throwable throwable;

    public ye1(Throwable throwable) {
        this.throwable = throwable;
    }

    public ye1 a() {
        return throwable.getCause() == null ? null : new ye1(throwable.getCause());
    }

    public String b() {
        return throwable.getClass().getName();
    }

    public String c() {
        return throwable.getMessage();
    }

    public ra1[] d() {
        StackTraceElement[] trace = throwable.getStackTrace();
        ra1[] frames = new ra1[trace.length];
        for (int i = 0; i < trace.length; i++) {
            frames[i] = new ra1(trace[i]);
        }
        return frames;
    }

    public ye1[] e() {
        Throwable[] suppressed = throwable.getSuppressed();
        ye1[] out = new ye1[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            out[i] = new ye1(suppressed[i]);
        }
        return out;
    }
}
