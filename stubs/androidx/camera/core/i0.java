// Stand-in for CameraX's camera-id filter (androidx.camera, Google's repository), under its short name.
package androidx.camera.core;

import java.util.Set;

public interface i0 {
    /** The ids that pass the filter. */
    Set<String> a(Set<String> cameraIds);
}
