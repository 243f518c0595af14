/*
 * Checks that MessageFactory.create returns null while PushConfig.networkAvailable is false. Once
 * the flag is true, it must yield a ChannelEvent that keeps the address, which the factory accepts
 * and types by scheme. The finally block puts the shared static back to offline.
 */
package com.igexin.push.dispatch;

import static org.junit.Assert.*;

import com.igexin.base.core.scheduler.EventListener;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.push.core.PushConfig;

import org.junit.Test;

public class MessageFactoryTest {
	@Test
	public void makesChannelEventsForAddressesOnlyWhenOnlineAndTypesThemByScheme() {
		MessageFactory factory = new MessageFactory(null);
		// networkAvailable is a static shared across the whole test run, so it is set explicitly
		// before each create rather than assumed.
		PushConfig.networkAvailable = false;
		assertNull(factory.create("tcp://h.test:80", null));
		PushConfig.networkAvailable = true;
		try {
			EventListener event = factory.create("tcp://h.test:80", null);
			assertEquals("tcp://h.test:80", ((ChannelEvent) event).address);
			assertTrue(factory.accepts(event));
			assertEquals(0, factory.getType(event));
			// the schemes are hidden strings (""): an address with an empty scheme matches the first kind
			assertEquals(3, factory.getType(factory.create("://h.test:80", null)));
		} finally {
			PushConfig.networkAvailable = false;
		}
	}
}
