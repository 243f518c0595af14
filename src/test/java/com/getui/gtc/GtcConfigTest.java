/*
 * Robolectric tests of the configuration facade and the server-limit loader. The first test checks
 * that putConfig stores a map that getConfigsByKey can read back, and that only callbacks still
 * registered are told of it. The second checks that applyConfig puts a value into DimManager's
 * settings.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.getui.gtc.config.DimConfigLoader;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.dyc.config.DycCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GtcConfigTest {
    @Test
    public void putConfigIsReadBackAndToldToRegisteredCallbacks() {
        Application app = GtcTestSupport.app();
        final List<String> told = new ArrayList<>();
        DycCallback callback = new DycCallback() {
            @Override
            public void onConfig(String name, Map<String, String> config) {
                told.add(name + "=" + config.get("k"));
            }
        };
        ConfigFacade.register(app, callback);
        ConfigFacade.putConfig(app, "mod", Collections.singletonMap("k", "v"));
        // Because the callback is unregistered before the second put, told holds only mod=v while
        // the stored value ends as w.
        ConfigFacade.unregister(app, callback);
        ConfigFacade.putConfig(app, "mod", Collections.singletonMap("k", "w"));
        assertEquals("w", ConfigFacade.getConfigsByKey(app, "mod").get("k"));
        assertEquals(Collections.singletonList("mod=v"), told);
    }

    @Test
    public void serverLimitsAreCachedInDimManager() {
        GtcTestSupport.app();
        // every limit key is hidden (empty): the plain limits land under the empty key
        DimConfigLoader.applyConfig(Collections.singletonMap("", "30"));
        // Read through the DimManager singleton, so the value must have been cached there by
        // applyConfig.
        assertEquals("30", DimManager.getInstance().getSetting("", ""));
    }
}
