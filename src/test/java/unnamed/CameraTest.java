/*
 * Tests a bundle that maps capture tags to futures and completes each future when an image with
 * that tag is put in. It also tests a camera factory whose registry availability drops as cameras
 * are made. The nested ImageProxy carries only a tag and a closed flag, so the test can see
 * whether reset closes images that were already delivered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static final class Image implements ImageProxy {
        final Integer tag;
        boolean closed;

        Image(Integer tag) {
            this.tag = tag;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> tag;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void imagesCompleteTheFuturesOfTheirTags() throws Exception {
        CaptureBundleProxy bundle = new CaptureBundleProxy(Arrays.asList(1, 2));
        Image first = new Image(1);
        bundle.putImage(first);

        assertSame(first, bundle.getFuture(1).get());
        assertFalse(bundle.getFuture(2).isDone());
        // Tag 3 is not among the bundle's tags and a null tag has no future, so both puts are
        // rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bundle.putImage(new Image(3)));
        assertThrows(IllegalArgumentException.class, () -> bundle.putImage(new Image(null)));

        // reset closes delivered images and leaves fresh incomplete futures for the same tags.
        // After close, getFuture throws IllegalStateException.
        bundle.reset();
        assertTrue(first.closed);
        assertFalse(bundle.getFuture(1).isDone());
        bundle.close();
        assertThrows(IllegalStateException.class, () -> bundle.getFuture(1));
    }

    @Test
    public void factoryRegistersTheCamerasItMakes() {
        Camera2CameraFactory factory = new Camera2CameraFactory(RuntimeEnvironment.getApplication());
        // The registry starts with one available camera, and getCamera("0") takes it, leaving
        // zero.
        assertEquals(1, factory.registry.availability());
        assertEquals("0", factory.getCamera("0").getCameraId());
        assertEquals(0, factory.registry.availability());
    }
}
