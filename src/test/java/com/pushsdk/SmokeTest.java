package com.pushsdk;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void app() {
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("System Default Channel", RuntimeEnvironment.getApplication().getString(R.string.system_default_channel));
    }
}
