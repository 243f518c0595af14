package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigInstanceTest {
    static ConfigOptions options(String id, ConfigType type) {
        return new ConfigOptions() {
            public String getIdentifier() { return id; }
            public ConfigType getConfigType() { return type; }
            public String getString(String key) { return "value of '" + key + "'"; }
        };
    }

    @Test
    public void initializeLoadsModulesRegistersResolversAndKeepsInstance() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigOptions opts = options("eu", ConfigType.SECONDARY);
        ConfigInstance.initializeWithProvider(app, (ctx, name) -> opts);
        InstanceBase instance = ConfigInstance.getInstance("eu");
        assertSame(opts, instance.getConfig());
        assertEquals(0, ((ConfigInstance) instance).pluginSet.items.size());
        // the route resolvers (named by hidden strings) read the key that matches the config type
        assertEquals("value of ''", ProcessorRegistry.resolvers.get("").resolve(opts));
        assertNull(ConfigInstance.getInstance("us"));
        assertNotSame(instance, ConfigInstance.getOrCreate(opts, true));
        assertSame(ConfigInstance.getInstance("eu"), ConfigInstance.getOrCreate(opts, false));
    }
}
