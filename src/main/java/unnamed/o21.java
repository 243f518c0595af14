package unnamed;

/** Class references (Kotlin's Reflection): b(cls).a() is the simple name. */
public final class o21 {
    private final Class<?> type;

    private o21(Class<?> type) {
        this.type = type;
    }

    public static o21 b(Class<?> type) {
        return new o21(type);
    }

    public String a() {
        return type.getSimpleName();
    }
}
