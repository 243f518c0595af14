package apkmanager.stringen.v1;

/**
 * The helper behind the code's hidden strings. It hands back the text it is
 * given as it is: no string is decoded here.
 */
public final class XorStringDecoder {
    private XorStringDecoder() {
    }

    public static String _se_v1(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }
}
