// Stand-in for CameraX's CameraX (androidx.camera, Google's repository): the lens directions.
package androidx.camera.core;

public final class CameraX {
    private CameraX() {
    }

    public enum LensFacing {
        FRONT, BACK
    }
}
