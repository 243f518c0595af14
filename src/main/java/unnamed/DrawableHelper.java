/*
 * Peels a single DrawableWrapper layer and returns the inner drawable; any other drawable comes
 * back unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class DrawableHelper {
    public static Drawable unwrap(Drawable drawable) {
        return drawable instanceof DrawableWrapper ? ((DrawableWrapper) drawable).getDrawable() : drawable;
    }
}
