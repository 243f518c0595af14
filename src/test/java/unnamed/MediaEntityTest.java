/*
 * Tests three media pieces. A MediaEntity builds its content URI from its fields. A file loader
 * reads a file into a ByteBuffer, or reports a failure, through a callback. A bitmap pool keyed by
 * size and config hands back a stored bitmap only when it fits the request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaEntityTest {
    @Test
    public void uriFollowsTheAssetType() {
        // With these arguments, the URI is the video collection's URI with the id 7 appended, and
        // folder keeps the relative path as given.
        MediaEntity video = new MediaEntity(7, "/sdcard/DCIM/a.mp4", 0, 0, 2, 1920, 1080, "a", 5, 0,
                null, null, "DCIM/", null, 0x2400, null);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), video.getUri());
        assertEquals("DCIM/", video.folder);
    }

    @Test
    public void fileLoaderHandsTheBytesOrTheFailure() throws Exception {
        File file = File.createTempFile("img", ".bin");
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        // The one-slot array lets the anonymous callback hand back either the data or the
        // exception; whichever callback ran last wins.
        Object[] got = new Object[1];
        DataFetcher.DataCallback<ByteBuffer> callback = new DataFetcher.DataCallback<ByteBuffer>() {
            @Override
            public void onDataReady(ByteBuffer data) {
                got[0] = data;
            }

            @Override
            public void onLoadFailed(Exception e) {
                got[0] = e;
            }
        };
        ModelLoader<File, ByteBuffer> loader = new FileByteBufferLoader.Factory().build(new LoadRegistry());
        // The result is checked right after loadData returns, so the callback must run before the
        // call returns.
        loader.buildLoadData(file, 10, 10, new Options()).fetcher.loadData(Priority.NORMAL, callback);
        assertEquals(ByteBuffer.wrap(new byte[]{4, 5, 6}), got[0]);

        // A path with ".gone" appended does not exist, so the loader reports an IOException
        // through onLoadFailed rather than throwing.
        loader.buildLoadData(new File(file.getPath() + ".gone"), 10, 10, new Options()).fetcher.loadData(Priority.NORMAL, callback);
        assertTrue(got[0] instanceof IOException);
    }

    @Test
    public void poolHandsBackABitmapOfAFittingSize() {
        SizeConfigPoolStrategy pool = new SizeConfigPoolStrategy();
        Bitmap big = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        pool.put(big);

        // A 20×20 ARGB_8888 bitmap takes 1600 bytes. A 5×5 request needs 100 bytes, 16 times less,
        // so it is refused; the 10×10 request needs 400 bytes, 4 times less, so it is served. The
        // RGB_565 request fails on config.
        assertNull("more than eight times the request is too big", pool.get(5, 5, Bitmap.Config.ARGB_8888));
        assertNull(pool.get(10, 30, Bitmap.Config.RGB_565));
        assertSame(big, pool.get(10, 10, Bitmap.Config.ARGB_8888));
        // The pool resizes the bitmap it hands back to the requested dimensions.
        assertEquals(10, big.getWidth());
        // The only bitmap was taken by get, so nothing is left to remove.
        assertNull(pool.removeLast());
    }
}
