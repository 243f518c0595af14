/*
 * A labelled command with code 9 that adds nothing to the parent's fields; its stream methods only
 * delegate to the parent, and toString returns a fixed label.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class SimpleCommand extends LabelCodeCommand {

	public SimpleCommand() {
		super(9);
	}

	@Override
	public final void writeTo(PacketStream stream) {
		super.writeTo(stream);
	}

	@Override
	public final void readFrom(PacketStream stream) {
		super.readFrom(stream);
	}

	@Override
	public final String toString() {
		return XorStringDecoder._se_v1("").intern();
	}
	
}
