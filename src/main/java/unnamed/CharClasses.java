package unnamed;

/** Character classes (Kotlin's isWhitespace). */
public final class CharClasses {
    private CharClasses() {
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
