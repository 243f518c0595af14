// Stand-in for the GL drawable base of the transcoder's GL helpers (com.otaliastudios.opengl): 2D vertices.
package unnamed;

import java.nio.FloatBuffer;

public abstract class BaseRenderer {
    public abstract FloatBuffer getVertexBuffer();

    public abstract void draw();

    /** Two coordinates a vertex. */
    public int getVertexCount() {
        return getVertexBuffer().limit() / 2;
    }
}
