package unnamed;

/** Kotlin class reflection under its obfuscated name: b(cls).a() is the simple name. */
public final class o21 {
    public final Class<?> cls;

    public o21(Class<?> cls) {
        this.cls = cls;
    }

    public static o21 b(Class<?> cls) {
        return new o21(cls);
    }

    public String a() {
        return cls.getSimpleName();
    }
}
