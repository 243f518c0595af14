/*
 * Registers the generated plugins on a FlutterEngine attached to a plain Activity, then drives
 * ApkInstallerPlugin directly. One method call opens the package's settings and reports true.
 * openFile starts a view intent with a content URI and a read grant, or reports false for a
 * missing file. Finally an activity result with request code 10086 must be claimed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerPluginTest {
    @Test
    public void opensSettingsThenTheFileThroughTheProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        GeneratedPluginRegistrant.registerWith(engine);
        // Attaching to the activity gives the plugin an activity to start intents from and to
        // receive results for.
        engine.getPlugins().attachToActivity(activity);
        ApkInstallerPlugin plugin = (ApkInstallerPlugin) engine.getPlugins().get(ApkInstallerPlugin.class);

        // the hidden method name (empty at run time) picks the settings job
        RecordingResult settings = new RecordingResult();
        plugin.onMethodCall(new MethodCall("", Collections.emptyMap()), settings);
        assertEquals(true, settings.value);
        // The settings intent carries the package name parsed as a Uri, and the call reports true.
        assertEquals(Uri.parse(activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        // the file job, from below the dispatch
        File apk = new File(activity.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        RecordingResult opened = new RecordingResult();
        plugin.openFile(apk, opened);
        Intent view = shadowOf(activity).getNextStartedActivity();
        // The content authority is com.pushsdk and the path is the file's absolute path, so the
        // APK is served through the provider and not by a file URI.
        assertEquals("content://com.pushsdk" + apk.getAbsolutePath(), view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(true, opened.value);

        RecordingResult missing = new RecordingResult();
        // The file does not exist, so openFile reports false.
        plugin.openFile(new File(apk.getPath() + ".gone"), missing);
        assertEquals(false, missing.value);
        // onActivityResult returning true means a plugin claimed request code 10086.
        assertTrue(engine.getPlugins().onActivityResult(10086, Activity.RESULT_OK, null));
    }
}
