/*
 * Checks that starting the application builds the default config instance from the manifest
 * meta-data and keeps that instance on a second start. The test installs meta-data with a region
 * value, clears the static instance map and calls onCreate directly. The finally block puts back
 * the map and the static app context so that later tests see the state they had before.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// The default instance's name is a hidden (empty) string; the app's start makes it once per process, so the test
// forgets the one an earlier start made and starts the app again.
@RunWith(RobolectricTestRunner.class)
public class ConfigInstanceTest {
    @Test
    public void appStartMakesTheDefaultInstanceFromTheManifestMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("region", "eu");
        // The meta-data is written into the package manager's stored package info before onCreate,
        // because the start reads it from there.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
            .applicationInfo.metaData = meta;
        Map<String, InstanceBase> before = new HashMap<>(ConfigInstance.instances);
        Context contextBefore = ContextInitializer.appContext;
        try {
            ConfigInstance.instances.clear();
            app.onCreate();
            InstanceBase instance = ConfigInstance.getDefaultInstance();
            assertEquals("eu", instance.getConfig().getString("region"));
            assertEquals(ConfigType.PRIMARY, instance.getConfig().getConfigType());
            assertSame(app, ContextInitializer.appContext);
            // This second onCreate runs without clearing the map, so it must find the existing
            // default instance and return the same object.
            app.onCreate();
            assertSame(instance, ConfigInstance.getDefaultInstance());
        } finally {
            // Clearing before putAll ensures that entries made during the test do not survive
            // alongside the restored ones.
            ConfigInstance.instances.clear();
            ConfigInstance.instances.putAll(before);
            ContextInitializer.appContext = contextBefore;
        }
    }
}
