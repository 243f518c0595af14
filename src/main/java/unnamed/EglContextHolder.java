/*
 * Holds a single EGLContext as a value object: equality and hashCode both follow the wrapped
 * context, so two holders of the same context compare equal and a holder of a null context hashes
 * to 0.
 */
package unnamed;

import android.opengl.EGLContext;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class EglContextHolder {
    public final EGLContext eglContext;

    public EglContextHolder(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public final EGLContext getEglContext() {
        return eglContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EglContextHolder)) {
            return false;
        }
        EglContextHolder other = (EglContextHolder)o;
        if (!Intrinsics.areEqual(eglContext, other.eglContext)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        EGLContext eGLContext = eglContext;
        return eGLContext == null ? 0 : eGLContext.hashCode();
    }

    @Override
    public String toString() {
        // Puts a constant prefix from XorStringDecoder before the context's string form; by Java
        // concatenation, a null context prints as "null".
        return XorStringDecoder.decode("").intern() + eglContext + "";
    }
}
