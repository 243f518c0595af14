package com.igexin.push.message;

// the server's answer to a login; its first byte is the result
public class ConnectionMessage extends BasePacket {
	public ConnectionMessage() {
		cmd = 97;
	}

	public int result;

	@Override
	public void parse(byte[] data) {
		result = data.length > 0 ? data[0] : 0;
	}

	@Override
	public byte[] serialize() {
		return new byte[] {(byte) result};
	}
}
