// Stand-in for CameraX's CameraInfoUnavailableException (androidx.camera, Google's repository).
package androidx.camera.core;

public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
