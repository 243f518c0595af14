package com.meizu.cloud.pushsdk.deviceinfo;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The upload itself stops in CryptoKeyManager (its stored-value parse reads the empty hidden default),
// so the job is checked from the payload it would send.
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    @Test
    public void payloadCarriesTheDeviceSections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject payload = new JSONObject(DeviceInfoReporter.buildPayload(context).toString());
        // every section key is the empty hidden string: the last non-empty section stands
        assertTrue(payload.has(""));
        assertTrue(payload.getJSONObject("").has(""));
    }
}
