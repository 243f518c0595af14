package com.igexin.push.dispatch;

import static org.junit.Assert.*;

import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReconnectBackoffTest {
	// the connectivity service's name is a hidden (empty) string, so the client always sees itself offline here
	@Test
	public void offlineClientWaitsTheLongestDelayWithoutAdvancingTheLadder() {
		PushConfig.appContext = RuntimeEnvironment.getApplication();
		PushConfig.reconnectDelay = 300L;
		assertEquals(1200000L, new ReconnectBackoff().getDelay());
		assertFalse(PushConfig.networkAvailable);
		assertEquals(300L, PushConfig.reconnectDelay);
	}
}
