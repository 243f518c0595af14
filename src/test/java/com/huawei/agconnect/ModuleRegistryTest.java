package com.huawei.agconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;
import com.huawei.agconnect.core.module.ModuleRegistry;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The module marker value and the name/priority separator are hidden (empty) strings: a module entry has the value "",
// and its key splits into single characters (one: a name with the default priority; two: a name and its priority).
@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    @Test
    public void modulesOfTheDiscoveryServiceAreOrderedByPriority() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = ServiceDiscovery.class.getName();
        discovery.metaData = new Bundle();
        for (String key : new String[]{"c", "b2", "a1", "dx", "efg"}) {
            discovery.metaData.putString(key, "");
        }
        discovery.metaData.putString("z0", "not a module");
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        assertEquals(Arrays.asList("a", "b", "c"), new ModuleRegistry(app).getModuleNames());
    }
}
