/*
 * Feeds ConfigResponseHandler.onSuccess a reply made the way reply() makes it, the JSON text
 * encoded with ByteCodec and then Base64. A good reply sets Config and ConnectConfig and stores
 * the text and the idc list; one that isn't JSON throws and records a connect time.
 */
package com.igexin.push.core.http;

import static org.junit.Assert.*;

import android.util.Base64;

import com.igexin.base.codec.ByteCodec;
import com.igexin.push.config.Config;
import com.igexin.push.connect.ConnectConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigResponseHandlerTest {
	private static byte[] reply(String text) {
		return Base64.encode(ByteCodec.encode(text.getBytes()), 0);
	}

	@Test
	public void replySetsConfigStoresItWithTheIdcListAndABadOneMarksTheFailure() {
		PushConfig.context = RuntimeEnvironment.getApplication();
		long defaultCheck = ConnectConfig.checkInterval;
		String json = "{\"enableBatch\":false,\"checkInterval\":120}";
		JSONArray idc = new JSONArray().put("a.test:80").put("b.test:80");
		ConfigResponseHandler handler = new ConfigResponseHandler("http://localhost/config", idc);
		try {
			handler.onSuccess(reply(json));
			assertFalse(Config.enableBatch);
			assertEquals(120, Config.checkInterval);
			// checkInterval 120 in the JSON stays 120 seconds in Config and becomes 120 * 1000 =
			// 120000 ms in ConnectConfig.
			assertEquals(120000L, ConnectConfig.checkInterval);
			assertEquals(json, PushConfig.tertiaryConfig);
			assertEquals(idc.toString(), PushConfig.quaternaryConfig);
			assertEquals(0L, SettingsStore.getInstance().lastConnect);

			assertThrows(IllegalArgumentException.class, () -> handler.onSuccess(reply("no json")));
			assertTrue(SettingsStore.getInstance().lastConnect > 0L);
		} finally {
			// Config and ConnectConfig are static, so they are reset whether or not an assertion
			// failed.
			Config.enableBatch = true;
			Config.checkInterval = 0;
			ConnectConfig.checkInterval = defaultCheck;
		}
	}
}
