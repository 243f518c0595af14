/*
 * Hands out camera objects and camera id lookups from the system camera service. A single handler
 * thread, started when the class loads, is shared by every factory instance. Each camera created
 * gets that handler and is registered with the factory's cache. Id queries read the service's id
 * list and narrow it by lens direction.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraFactory;
import androidx.camera.core.CameraIdFilter;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Camera2CameraFactory implements CameraFactory {
    public static final HandlerThread HANDLER_THREAD;
    public static final Handler handler;

    static {
        // The thread is started before the handler is built, because getLooper returns null for a
        // thread that has not been started.
        HANDLER_THREAD = new HandlerThread(XorStringDecoder.decode("").intern());
        HANDLER_THREAD.start();
        handler = new Handler(HANDLER_THREAD.getLooper());
    }

    public final CameraManager cameraManager;
    public final CameraCache registry;

    public Camera2CameraFactory(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(XorStringDecoder.decode("").intern());
        this.registry = new CameraCache(1, HandlerExecutors.forHandler(handler));
    }

    @Override
    public BaseCamera getCamera(String identifier) {
        // A new camera is built on every call, even for an id already handed out, and each one is
        // registered with the shared cache.
        Camera camera = new Camera(this.cameraManager, identifier, this.registry.availability(), handler);
        this.registry.register(camera);
        return camera;
    }

    @Override
    public CameraIdFilter getLensFacingCameraIdFilter(CameraX.LensFacing lensFacing) {
        return new Camera2Info(this.cameraManager, lensFacing);
    }

    @Override
    public String cameraIdForLensFacing(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
        // The available ids keep the service's order. The result is the first id the filtered set
        // yields, or null when no camera faces that way.
        Set<String> cameraIds = getLensFacingCameraIdFilter(lensFacing).filter(getAvailableCameraIds());
        if (!cameraIds.isEmpty()) {
            return cameraIds.iterator().next();
        }
        return null;
    }

    @Override
    public Set<String> getAvailableCameraIds() throws CameraInfoUnavailableException {
        try {
            return new LinkedHashSet<>(Arrays.asList(this.cameraManager.getCameraIdList()));
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException(XorStringDecoder.decode("").intern(), e);
        }
    }

}
