package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.BaseCamera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraX;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Camera2CameraFactory implements androidx.camera.core.j {
    public static final HandlerThread HANDLER_THREAD;
    public static final Handler handler;

    static {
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
    public BaseCamera d(String identifier) {
        Camera camera = new Camera(this.cameraManager, identifier, this.registry.availability(), handler);
        this.registry.register(camera);
        return camera;
    }

    @Override
    public androidx.camera.core.i0 a(CameraX.LensFacing lensFacing) {
        return new Camera2Info(this.cameraManager, lensFacing);
    }

    @Override
    public String b(CameraX.LensFacing lensFacing) throws CameraInfoUnavailableException {
        Set<String> cameraIds = a(lensFacing).a(c());
        if (!cameraIds.isEmpty()) {
            return cameraIds.iterator().next();
        }
        return null;
    }

    @Override
    public Set<String> c() throws CameraInfoUnavailableException {
        try {
            return new LinkedHashSet<>(Arrays.asList(this.cameraManager.getCameraIdList()));
        } catch (CameraAccessException e) {
            throw new CameraInfoUnavailableException(XorStringDecoder.decode("").intern(), e);
        }
    }

}
