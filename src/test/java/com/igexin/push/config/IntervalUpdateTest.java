/*
 * Tests that heartbeat and check-interval updates, run on ConnectionPool, write the current Config
 * values into the JSON in PushConfig.tertiaryConfig while keeping keys that are already there. The
 * check interval is also applied to ConnectConfig in milliseconds. Parsing the stored JSON with
 * ConfigFiles.parse restores both Config fields.
 */
package com.igexin.push.config;

import static org.junit.Assert.*;

import com.igexin.base.core.util.ConnectionPool;
import com.igexin.push.connect.ConnectConfig;
import com.igexin.push.core.PushConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntervalUpdateTest {
	@Test
	public void updatesStoreTheIntervalsInTheConfigAndApplyTheCheckInterval() throws Exception {
		PushConfig.context = RuntimeEnvironment.getApplication();
		// The existing enableBatch key is checked afterwards to show that the updates merge into
		// the stored JSON instead of replacing it.
		PushConfig.tertiaryConfig = "{\"enableBatch\":true}";
		long defaultCheck = ConnectConfig.checkInterval;
		ConfigManager manager = ConfigManager.getInstance();
		try {
			Config.heartbeatInterval = 240;
			ConnectionPool.getInstance().submit(new HeartbeatIntervalUpdate(manager), false, true);
			Config.checkInterval = 60;
			ConnectionPool.getInstance().submit(new CheckIntervalUpdate(manager), false, true);
			// The test relies on the pool running tasks in the order they were submitted, so once
			// the latch task counts down both updates have run.
			CountDownLatch done = new CountDownLatch(1);
			ConnectionPool.getInstance().submit((Runnable) done::countDown, false, true);
			assertTrue(done.await(5, TimeUnit.SECONDS));

			JSONObject stored = new JSONObject(PushConfig.tertiaryConfig);
			assertEquals(240, stored.getInt("heartbeatInterval"));
			assertTrue(stored.getBoolean("enableBatch"));
			// 60 seconds in Config becomes 60 × 1000 = 60000 ms in ConnectConfig.
			assertEquals(60000L, ConnectConfig.checkInterval);
			// The fields are zeroed first, so the values seen after parse can only come from the
			// stored JSON.
			Config.heartbeatInterval = 0;
			Config.checkInterval = 0;
			ConfigFiles.parse(PushConfig.tertiaryConfig, false);
			assertEquals(240, Config.heartbeatInterval);
			assertEquals(60, Config.checkInterval);
		} finally {
			// These fields are static, so they are reset to keep later tests from seeing these
			// values.
			Config.heartbeatInterval = 0;
			Config.checkInterval = 0;
			ConnectConfig.checkInterval = defaultCheck;
		}
	}
}
