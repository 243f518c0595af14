// Stand-in for the GL helpers' unsigned-int conversion (com.otaliastudios.opengl): GL names as Java ints.
package unnamed;

public final class GlHelper {
    private GlHelper() {
    }

    public static int asGlInt(int value) {
        return value;
    }
}
