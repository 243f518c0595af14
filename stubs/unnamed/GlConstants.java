// Stand-in for the GL helpers' constants (com.otaliastudios.opengl).
package unnamed;

import android.opengl.GLES20;

public final class GlConstants {
    private GlConstants() {
    }

    public static int compileStatus() {
        return GLES20.GL_COMPILE_STATUS;
    }

    public static int getDrawMode() {
        return GLES20.GL_TRIANGLE_STRIP;
    }
}
