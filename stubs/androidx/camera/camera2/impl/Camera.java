// Stand-in for CameraX's Camera2 camera (androidx.camera, Google's repository). A camera is a device: this
// keeps the id, the manager and the handler it would open with.
package androidx.camera.camera2.impl;

import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.core.BaseCamera;

public final class Camera implements BaseCamera {
    private final String cameraId;

    public Camera(CameraManager manager, String cameraId, int availableCameras, Handler handler) {
        this.cameraId = cameraId;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }
}
