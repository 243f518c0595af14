// Stand-in for CameraX's ImageInfo (androidx.camera, Google's repository, not Maven Central).
package androidx.camera.core;

public interface ImageInfo {
    /** The tag of the capture request that made the image. */
    Object getTag();
}
