package com.igexin.push.message;

// the server's check request; it has no body
public class CheckPacket extends BasePacket {
	public CheckPacket() {
		cmd = 37;
	}

	@Override
	public void parse(byte[] data) {
	}

	@Override
	public byte[] serialize() {
		return new byte[0];
	}
}
