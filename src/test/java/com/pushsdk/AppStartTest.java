/*
 * Checks that starting the app registers exactly the Flutter plugins listed in
 * GeneratedPluginRegistrant. The test boots MainApplication and MainActivity and reads the
 * registrant's source. For each "new X());" it resolves X through its import line and asserts the
 * engine holds that class. It then requires the engine's plugin count to equal the number of
 * matches.
 */
package com.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and checks what the Flutter host registered. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRegistersEveryPluginOfTheRegistrant() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The engine comes from the activity after setup, so it is the one the app configured at
        // start.
        FlutterEngine engine = activity.getFlutterEngine();

        // The path is relative to the working directory, so the test must run from the module
        // root.
        String registrant = new String(java.nio.file.Files.readAllBytes(
                new File("src/main/java/io/flutter/plugins/GeneratedPluginRegistrant.java").toPath()));
        // For a line such as "new FooPlugin());" group 1 is FooPlugin; a constructor call with
        // arguments would not match.
        Matcher added = Pattern.compile("new (\\w+)\\(\\)\\);").matcher(registrant);
        int count = 0;
        for (; added.find(); count++) {
            String name = added.group(1);
            // The import line gives the fully qualified name that Class.forName needs; a plugin
            // referenced without an import fails here with its simple name as the message.
            Matcher imported = Pattern.compile("import ([\\w.]+\\." + name + ");").matcher(registrant);
            assertTrue(name, imported.find());
            @SuppressWarnings("unchecked")
            Class<? extends FlutterPlugin> type = (Class<? extends FlutterPlugin>) Class.forName(imported.group(1));
            assertTrue(name + " registered", engine.getPlugins().has(type));
        }
        // Equality means the engine holds no plugin beyond those the registrant adds.
        assertEquals(count, engine.getPlugins().getAll().size());
        for (FlutterPlugin plugin : engine.getPlugins().getAll()) {
            System.out.println("registered: " + plugin.getClass().getName());
        }
    }
}
