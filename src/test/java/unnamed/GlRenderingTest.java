/*
 * Checks the full-screen quad's vertex count and buffer contents, that it draws without error, and
 * the rotation helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlRenderingTest {
    @Test
    public void quadHoldsFourCorners() {
        FullScreenQuad quad = new FullScreenQuad();
        assertEquals(4, quad.getVertexCount());
        // Index 7 is the eighth float in the vertex buffer, and it is expected to be 1.
        assertEquals(1f, quad.getVertexBuffer().get(7), 0f);
        quad.draw();
    }

    @Test
    public void rotations() {
        assertEquals(270, Rotations.toDegrees(Surface.ROTATION_270));
        // Both results fit a sum or difference wrapped into a full turn: 90 + 270 = 360 wraps to
        // 0, and 90 − 270 = −180 wraps to 180.
        assertEquals(0, Rotations.combineRotation(90, 270, false));
        assertEquals(180, Rotations.combineRotation(90, 270, true));
    }
}
