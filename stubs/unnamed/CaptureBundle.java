// Stand-in for CameraX's CaptureBundle side that hands captured images on (androidx.camera, Google's repository).
package unnamed;

import androidx.camera.core.ImageProxy;

public interface CaptureBundle {
    /** The future of the image captured under this id. */
    ListenableFuture<ImageProxy> getFuture(int captureId);
}
