package com.huawei.agconnect;

import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.core.module.ModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {
    @Test
    public void discoveryServiceWithoutModulesYieldsNoConfig() {
        assertTrue(new ModuleRegistry(RuntimeEnvironment.getApplication()).loadAllModules().isEmpty());
    }
}
