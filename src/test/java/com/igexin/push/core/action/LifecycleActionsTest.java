/*
 * Checks that ConnectionStatusAction and HeartbeatAction move the shared StateManager to ONLINE: a
 * connection result parsed from a one-byte body counts as accepted only when that byte is 0, and
 * an empty heartbeat ack also brings the client online and stamps the time of the last heartbeat
 * answer.
 */
package com.igexin.push.core.action;

import static org.junit.Assert.*;

import com.igexin.push.core.StateManager;
import com.igexin.push.dispatch.PushComponents;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.ConnectionMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleActionsTest {
	@Test
	public void loginResultAndHeartbeatAnswerPutClientOnline() {
		StateManager states = StateManager.getInstance();
		states.setState(StateManager.State.OFFLINE);
		ConnectionMessage refused = new ConnectionMessage();
		// A status byte of 1 is still handled (handle returns true) but leaves the state OFFLINE.
		refused.parse(new byte[] {1});
		assertTrue(new ConnectionStatusAction().handle(refused));
		assertEquals(StateManager.State.OFFLINE, states.getState());

		ConnectionMessage accepted = new ConnectionMessage();
		accepted.parse(new byte[] {0});
		new ConnectionStatusAction().handle(accepted);
		assertEquals(StateManager.State.ONLINE, states.getState());

		states.setState(StateManager.State.OFFLINE);
		new HeartbeatAction().handle(new AckPacket());
		assertEquals(StateManager.State.ONLINE, states.getState());
		assertTrue(PushComponents.Holder.getInstance().lastHeartbeatResponse > 0);
	}
}
