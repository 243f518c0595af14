package unnamed;

/**
 * Null and equality checks (the Kotlin intrinsics). The callers' other names for it (Intrinsics,
 * ParamChecks, NullChecks, EqualityUtils) extend it.
 */
public class xf0 {
    protected xf0() {
    }

    public static boolean areEqual(Object first, Object second) {
        return a(first, second);
    }

    public static void checkNotNull(Object value, String message) {
        d(value, message);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        e(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        d(value, expression);
    }

    /** A lateinit property read before it was set. */
    public static void fail(String propertyName) {
        throw new IllegalStateException(propertyName);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** checkNotNull */
    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** checkNotNullExpressionValue */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression);
        }
    }

    /** checkNotNullParameter */
    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException(paramName);
        }
    }

    /** stringPlus */
    public static String j(String text, Object other) {
        return text + other;
    }
}
