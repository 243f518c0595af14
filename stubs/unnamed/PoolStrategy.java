// Stand-in for Glide's LruPoolStrategy (com.bumptech.glide, an AAR): how a bitmap pool files its bitmaps.
package unnamed;

import android.graphics.Bitmap;

public interface PoolStrategy {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String bitmapKey(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
