package com.meizu.cloud.pushsdk.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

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
    public void payloadCarriesTheScreenSizeUnderTheHiddenKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // Every key and the size's separator are the empty hidden string: the device info drops the values added
        // under an empty key, but the screen size is stored without that check, so it is the one value sent.
        JSONObject expected = new JSONObject().put("", new JSONObject().put("", size.x + "" + size.y));
        assertEquals(expected.toString(), DeviceInfoReporter.buildPayload(context).toString());
    }
}
