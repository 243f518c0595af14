// Stand-in for CameraX's CameraIdFilter (androidx.camera, Google's repository).
package androidx.camera.core;

import java.util.Set;

public interface CameraIdFilter {
    /** The ids that pass the filter. */
    Set<String> filter(Set<String> cameraIds);
}
