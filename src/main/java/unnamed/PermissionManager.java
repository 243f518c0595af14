package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.PluginRegistry;

/** Asks for the camera permission and tells the caller how it went. */
public final class PermissionManager {
    static final int REQUEST_CODE = 9796;

    /** Takes the listener that receives the activity's permission results. */
    public interface PermissionCallback {
        void addListener(PluginRegistry.RequestPermissionsResultListener listener);
    }

    /** Gets a null error code when the permission is granted. */
    public interface ResultCallback {
        void onResult(String errorCode, String errorDescription);
    }

    public void requestPermissions(Activity activity, PermissionCallback permissionCallback, ResultCallback callback) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(null, null);
            return;
        }
        permissionCallback.addListener(new PluginRegistry.RequestPermissionsResultListener() {
            private boolean answered;

            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode != REQUEST_CODE || answered) {
                    return false;
                }
                answered = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onResult(null, null);
                } else {
                    callback.onResult("CameraAccessDenied", "Camera permission not granted");
                }
                return true;
            }
        });
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }
}
