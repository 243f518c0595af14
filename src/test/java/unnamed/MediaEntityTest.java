package unnamed;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaEntityTest {
    @Test
    public void uriFollowsTheAssetType() {
        MediaEntity video = new MediaEntity(7, "/sdcard/DCIM/a.mp4", 0, 0, 2, 1920, 1080, "a", 5, 0,
                null, null, "DCIM/", null, 0x2400, null);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), video.getUri());
        assertEquals("DCIM/", video.folder);
    }
}
