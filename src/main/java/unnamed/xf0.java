package unnamed;

/** Null and equality checks (the Kotlin intrinsics under their short name). */
public final class xf0 {
    private xf0() {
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
