package com.igexin.push.core.dispatch.commands;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.PushConfig;
import com.igexin.push.message.ExtendedPacket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// cmd 26: the device-token command. Its command name, its value and the token's key are hidden (all ""), so the
// command {"": ""} matches and its token is "" too: the test sees the old token replaced.
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenCommandTest {
    private final String deviceToken = PushConfig.deviceToken;
    private final String accessToken = PushConfig.accessToken;
    private final android.content.Context appContext = PushConfig.appContext;
    private final String clientId = PushConfig.clientId;

    @After
    public void tearDown() {
        PushConfig.deviceToken = deviceToken;
        PushConfig.accessToken = accessToken;
        PushConfig.clientId = clientId;
        PushConfig.appContext = appContext;
    }

    @Test
    public void deviceTokenCommandStoresTheToken() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushConfig.clientId = null;
        PushConfig.deviceToken = "old";
        PushConfig.accessToken = "old";
        ExtendedPacket packet = new ExtendedPacket();
        packet.payload = new JSONObject().put("", "").toString();
        new CommandHandler().handle(packet);
        assertEquals("", PushConfig.deviceToken);
        assertEquals("", PushConfig.accessToken);
    }
}
