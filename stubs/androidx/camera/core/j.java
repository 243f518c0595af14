// Stand-in for CameraX's CameraFactory (androidx.camera, Google's repository), under its short name:
// d makes a camera, a a lens-facing filter, b the first id facing a way, c all ids.
package androidx.camera.core;

import java.util.Set;

public interface j {
    BaseCamera d(String cameraId);

    i0 a(CameraX.LensFacing lensFacing);

    String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException;

    Set<String> c() throws CameraInfoUnavailableException;
}
