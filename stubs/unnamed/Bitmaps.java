// Stand-in for Glide's Util bitmap sizes (com.bumptech.glide, an AAR).
package unnamed;

import android.graphics.Bitmap;

import java.util.Objects;

public final class Bitmaps {
    private Bitmaps() {
    }

    /**
     * Glide's version throws IllegalStateException for a recycled bitmap, but this stub has no
     * such check.
     */
    public static int byteSizeOf(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }

    public static int sizeOf(int width, int height, Bitmap.Config config) {
        return width * height * bytesPerPixel(config);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }
}
