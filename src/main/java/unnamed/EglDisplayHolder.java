/*
 * Immutable wrapper around an EGLDisplay that compares, hashes and prints by the wrapped display,
 * so two holders of the same display are equal.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.XorStringDecoder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper class for EGLDisplay.
 */
public final class EglDisplayHolder {
    public final EGLDisplay display;

    public EglDisplayHolder(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return this.display;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EglDisplayHolder)) {
            return false;
        }
        EglDisplayHolder eglDisplayHolder = (EglDisplayHolder) other;
        // Intrinsics.areEqual is null-safe: two holders with null displays are equal, and
        // otherwise the display's own equals decides.
        return Intrinsics.areEqual(this.display, eglDisplayHolder.display);
    }

    @Override
    public int hashCode() {
        EGLDisplay eGLDisplay = this.display;
        // A null display hashes to 0, which keeps hashCode consistent with equals for all
        // null-display holders.
        if (eGLDisplay != null) {
            return eGLDisplay.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return XorStringDecoder._se_v1("").intern() + this.display + "";
    }
}
