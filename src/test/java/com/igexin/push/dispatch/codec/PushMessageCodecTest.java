/*
 * Round-trips packets through PushMessageCodec: encode wraps a LoginResultPacket, or an array of
 * ControlPackets, in PacketWrappers, and decode picks the packet class from the wrapper's command.
 */
package com.igexin.push.dispatch.codec;

import static org.junit.Assert.*;

import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.ControlPacket;
import com.igexin.push.message.PacketWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageCodecTest {
	@Test
	public void encodedPacketDecodesToItsKindByCommand() {
		PushMessageCodec codec = new PushMessageCodec("push", null);
		LoginResultPacket ack = new LoginResultPacket();
		// 123456789012 is beyond int range, so the round trip shows the full long survives
		// encoding as command 5.
		ack.value = 123456789012L;
		PacketWrapper wire = (PacketWrapper) codec.encode(ack);
		assertEquals(5, wire.command);
		wire.bodyType = 1;
		assertEquals(123456789012L, ((LoginResultPacket) codec.decode(wire)).value);

		ControlPacket control = new ControlPacket();
		control.status = 1;
		PacketWrapper[] wires = (PacketWrapper[]) codec.encode(new ControlPacket[] {control});
		wires[0].bodyType = 7;
		assertEquals(1, ((ControlPacket) codec.decode(wires[0])).status);

		// A command the codec doesn't know, such as 0x33, decodes to null rather than throwing.
		wire.command = 0x33;
		assertNull(codec.decode(wire));
	}
}
