/*
 * Supplies a fixed four-corner quad spanning clip space from -1 to 1 on both axes for the
 * BaseRenderer drawing path. The vertex data is copied once into a float buffer at construction
 * and handed out by getVertexBuffer. draw issues one glDrawArrays from index 0, using the shared
 * draw mode and the base class's vertex count, with a debug log call on either side.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.XorStringDecoder;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FullScreenQuad extends BaseRenderer {
    public static final Companion COMPANION = new Companion(null);

    @Deprecated
    public static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public FloatBuffer vertexBuffer;

    public FullScreenQuad() {
        FloatBuffer buffer = BufferUtils.allocate(QUAD_VERTICES.length);
        buffer.put(QUAD_VERTICES);
        ((Buffer) buffer).clear();
        this.vertexBuffer = buffer;
    }

    @Override // unnamed.BaseRenderer
    public FloatBuffer getVertexBuffer() {
        return this.vertexBuffer;
    }

    @Override // unnamed.BaseRenderer
    public void draw() {
        DebugLog.log(XorStringDecoder.decode("").intern());
        GLES20.glDrawArrays(GlConstants.getDrawMode(), 0, getVertexCount());
        DebugLog.log(XorStringDecoder.decode("").intern());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
