// Stand-in for CameraX's ImageProxy (androidx.camera, Google's repository, not Maven Central).
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    ImageInfo getImageInfo();

    @Override
    void close();
}
