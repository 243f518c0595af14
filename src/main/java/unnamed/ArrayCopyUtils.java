package unnamed;

/** Kotlin copyInto with its default-argument mask: 2 offset, 4 start, 8 end. */
public final class ArrayCopyUtils {
    public static Object[] copyInto(Object[] src, Object[] dst, int offset, int start, int end, int mask, Object marker) {
        System.arraycopy(src, (mask & 4) != 0 ? 0 : start, dst, (mask & 2) != 0 ? 0 : offset,
                ((mask & 8) != 0 ? src.length : end) - ((mask & 4) != 0 ? 0 : start));
        return dst;
    }
}
