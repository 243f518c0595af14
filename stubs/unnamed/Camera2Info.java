// Stand-in for CameraX's Camera2 lens-facing filter (androidx.camera, Google's repository): keeps the ids whose
// lens faces the given way.
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.CameraIdFilter;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Camera2Info implements CameraIdFilter {
    private final CameraManager manager;
    private final CameraX.LensFacing lensFacing;

    public Camera2Info(CameraManager manager, CameraX.LensFacing lensFacing) {
        this.manager = manager;
        this.lensFacing = lensFacing;
    }

    @Override
    public Set<String> filter(Set<String> cameraIds) {
        int wanted = lensFacing == CameraX.LensFacing.FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        Set<String> kept = new LinkedHashSet<>();
        for (String id : cameraIds) {
            try {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == wanted) {
                    kept.add(id);
                }
            } catch (CameraAccessException e) {
                // a camera that can't be asked is left out
            }
        }
        return kept;
    }
}
