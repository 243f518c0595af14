package com.igexin.push.message;

// the heartbeat answer; it has no body
public class AckPacket extends BasePacket {
	public AckPacket() {
		cmd = 0;
	}

	@Override
	public void parse(byte[] data) {
	}

	@Override
	public byte[] serialize() {
		return new byte[0];
	}
}
