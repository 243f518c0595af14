// Stand-in for CameraX's camera availability registry (androidx.camera, Google's repository): counts the
// cameras that may still be opened.
package unnamed;

import androidx.camera.core.BaseCamera;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class CameraCache {
    private final int maxOpenCameras;
    private final Set<BaseCamera> cameras = new LinkedHashSet<>();

    public CameraCache(int maxOpenCameras, Executor executor) {
        this.maxOpenCameras = maxOpenCameras;
    }

    public synchronized int availability() {
        return Math.max(0, maxOpenCameras - cameras.size());
    }

    public synchronized void register(BaseCamera camera) {
        cameras.add(camera);
    }
}
