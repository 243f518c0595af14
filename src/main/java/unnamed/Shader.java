/*
 * Wraps a compiled OpenGL ES 2.0 shader object. The source constructor compiles through the
 * companion, which creates the shader, uploads and compiles the source, checks the status and
 * returns the id. deleteShader releases that id. Every GLES20 call needs a current GL context on
 * the calling thread.
 */
package unnamed;

import android.opengl.GLES20;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Shader {
    public static final Companion companion;

    public final int type;

    public final int shaderId;

    static {
        companion = new Companion(null);
    }

    public Shader(int type, int shaderId) {
        this.type = type;
        this.shaderId = shaderId;
    }

    /**
     * The null check has to sit inside the argument of the this call, which must be the
     * constructor's first statement, so it runs before compiling.
     */
    private static String checkSource(String source) {
        Intrinsics.checkNotNullParameter(source, XorStringDecoder.decode("").intern());
        return source;
    }

    public Shader(int type, String source) {
        this(type, Companion.compile(companion, type, checkSource(source)));
    }

    public final int getShaderId() {
        return this.shaderId;
    }

    public final void deleteShader() {
        GLES20.glDeleteShader(GlHelper.asGlInt(this.shaderId));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final int compile(Companion companion, int type, String source) {
            return companion.compileShader(type, source);
        }

        public final int compileShader(int type, String source) {
            int id = GlHelper.asGlInt(GLES20.glCreateShader(GlHelper.asGlInt(type)));
            DebugLog.log(Intrinsics.stringPlus(XorStringDecoder.decode("").intern(), type));
            GLES20.glShaderSource(id, source);
            GLES20.glCompileShader(id);
            // The status query writes into a one-element array, and zero means the compile failed.
            int[] status = new int[1];
            GLES20.glGetShaderiv(id, GlConstants.compileStatus(), status, 0);
            if (status[0] == 0) {
                // The message carries the type, the info log and the full source. The shader is
                // deleted before the throw so the failed id is not left allocated.
                String msg = XorStringDecoder.decode("").intern() + type + XorStringDecoder.decode("").intern() + GLES20.glGetShaderInfoLog(id) + XorStringDecoder.decode("").intern() + source;
                GLES20.glDeleteShader(id);
                throw new RuntimeException(msg);
            }
            return id;
        }

    }
}
