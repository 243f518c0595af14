package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCameraHandlerTest {
    @Test
    public void permissionThenScanCameraCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        ActivityPluginBinding binding = new ActivityPluginBinding(activity);
        ScanCameraHandler handler = new ScanCameraHandler(activity, engine.getDartExecutor(), new PermissionManager(),
                binding::addRequestPermissionsResultListener, engine);

        // the method names are hidden (empty at run time): the dispatch picks none of them
        RecordingResult unmatched = new RecordingResult();
        handler.onMethodCall(new MethodCall("", null), unmatched);
        assertTrue(unmatched.notImplemented);

        // the initialize job below the dispatch: permission first, then the camera starts
        String[] error = new String[1];
        new PermissionManager().requestPermissions(activity, binding::addRequestPermissionsResultListener,
                (code, description) -> error[0] = code);
        binding.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("CameraAccessDenied", error[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecordingResult started = new RecordingResult();
        new PermissionManager().requestPermissions(activity, binding::addRequestPermissionsResultListener,
                (code, description) -> {
                    try {
                        handler.startScan(new MethodCall("", Collections.emptyMap()), started);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
        assertEquals(Collections.singletonMap("textureId", 0L), started.value);
    }
}
