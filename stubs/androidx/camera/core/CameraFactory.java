// Stand-in for CameraX's CameraFactory (androidx.camera, Google's repository).
package androidx.camera.core;

import java.util.Set;

public interface CameraFactory {
    BaseCamera getCamera(String cameraId);

    CameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing);

    String cameraIdForLensFacing(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    Set<String> getAvailableCameraIds() throws CameraInfoUnavailableException;
}
