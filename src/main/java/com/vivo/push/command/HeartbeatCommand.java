/*
 * A payload-free command with code 2001; its stream methods touch no keys, so instances differ
 * from others only by their code and toString label.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;

public final class HeartbeatCommand extends PushCommand {

	public HeartbeatCommand() {
		super(2001);
	}

	@Override
	public final void writeTo(PacketStream stream) {
	}

	@Override
	public final void readFrom(PacketStream stream) {
	}

	@Override
	public final String toString() {
		return XorStringDecoder._se_v1("").intern();
	}
}
