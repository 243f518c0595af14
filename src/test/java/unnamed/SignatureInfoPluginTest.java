package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureInfoPluginTest {
    @Test
    public void answersTheInstallerThroughTheRegisteredPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.example.store", "com.example.store");
        FlutterEngine engine = new FlutterEngine(app);
        GeneratedPluginRegistrant.registerWith(engine);
        SignatureInfoPlugin plugin = (SignatureInfoPlugin) engine.getPlugins().get(SignatureInfoPlugin.class);

        RecordingResult result = new RecordingResult();
        // the method name is hidden (empty at run time), and the plugin matches it
        plugin.onMethodCall(new MethodCall("", null), result);

        // every key is hidden too, so the last value put (the installer) is the one left
        assertEquals(Collections.singletonMap("", "com.example.store"), result.value);
        // the digest's algorithm name is hidden: no digest, no hash
        assertNull(plugin.getSigningHash(app.getPackageManager()));
    }

    @Test
    public void hexOfBytes() {
        assertEquals("00FFA5", new SignatureInfoPlugin().bytesToHex(new byte[]{0, (byte) 0xff, (byte) 0xa5}));
    }
}
