package com.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.ApkInstallerPlugin;

/** Starts the app as Android does and checks what the Flutter host registered. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRegistersEveryPluginOfTheRegistrant() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();

        String registrant = new String(java.nio.file.Files.readAllBytes(
                new File("src/main/java/io/flutter/plugins/GeneratedPluginRegistrant.java").toPath()));
        Matcher added = Pattern.compile("new (\\w+)\\(\\)\\);").matcher(registrant);
        int count = 0;
        for (; added.find(); count++) {
            String name = added.group(1);
            Matcher imported = Pattern.compile("import ([\\w.]+\\." + name + ");").matcher(registrant);
            assertTrue(name, imported.find());
            @SuppressWarnings("unchecked")
            Class<? extends FlutterPlugin> type = (Class<? extends FlutterPlugin>) Class.forName(imported.group(1));
            assertTrue(name + " registered", engine.getPlugins().has(type));
        }
        assertEquals(count, engine.getPlugins().getAll().size());
        for (FlutterPlugin plugin : engine.getPlugins().getAll()) {
            System.out.println("registered: " + plugin.getClass().getName());
        }
    }

    @Test
    public void installerLaunchesTheApkAndTakesItsActivityResult() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApkInstallerPlugin installer =
                (ApkInstallerPlugin) activity.getFlutterEngine().getPlugins().get(ApkInstallerPlugin.class);
        File apk = new File(activity.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {1, 2, 3});
        }
        final Object[] answer = new Object[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) {
                answer[0] = value;
            }

            public void error(String code, String message, Object details) {
                answer[0] = code;
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        };
        installer.openFile(apk, result);
        Intent launched = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Boolean.TRUE, answer[0]);
        assertTrue(launched.getData().toString().endsWith(apk.getAbsolutePath()));

        installer.openFile(new File(activity.getCacheDir(), "missing.apk"), result);
        assertEquals(Boolean.FALSE, answer[0]);

        // The host hands activity results to the plugins: only request 10086 with RESULT_OK is the installer's.
        assertTrue(activity.getFlutterEngine().getPlugins().onActivityResult(10086, Activity.RESULT_OK, null));
        assertFalse(activity.getFlutterEngine().getPlugins().onActivityResult(10086, Activity.RESULT_CANCELED, null));
        assertFalse(activity.getFlutterEngine().getPlugins().onActivityResult(1, Activity.RESULT_OK, null));
    }
}
