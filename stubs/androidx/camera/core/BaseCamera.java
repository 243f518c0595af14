// Stand-in for CameraX's BaseCamera (androidx.camera, Google's repository): one camera device.
package androidx.camera.core;

public interface BaseCamera {
    String getCameraId();
}
