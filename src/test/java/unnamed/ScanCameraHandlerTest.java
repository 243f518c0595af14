package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pushsdk.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCameraHandlerTest {
    @Test
    public void appStartCreatesTheHandlerThenPermissionThenScan() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();

        // the scan plugin creates the handler when the activity attaches, after every plugin set its channel
        // handler, so it holds the engine's handler of the hidden (empty) channel name; no method name matches
        ScanCameraHandler handler = (ScanCameraHandler) messenger.getMessageHandler("");
        RecordingResult unmatched = new RecordingResult();
        messenger.send("", new MethodCall("", null), unmatched);
        assertTrue(unmatched.notImplemented);

        // the initialize job below the dispatch: the activity's permission result, then the camera starts
        String[] error = new String[1];
        handler.permissionManager.requestPermissions(activity, handler.permissionCallback,
                (code, description) -> error[0] = code);
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("CameraAccessDenied", error[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecordingResult started = new RecordingResult();
        handler.permissionManager.requestPermissions(activity, handler.permissionCallback, (code, description) -> {
            try {
                handler.startScan(new MethodCall("", Collections.emptyMap()), started);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Collections.singletonMap("textureId", 0L), started.value);
    }
}
