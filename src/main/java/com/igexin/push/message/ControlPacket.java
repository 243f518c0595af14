package com.igexin.push.message;

// a control command from the server; its first byte is the status
public class ControlPacket extends BasePacket {
	public ControlPacket() {
		cmd = 20;
	}

	public int status;

	@Override
	public void parse(byte[] data) {
		status = data.length > 0 ? data[0] : 0;
	}

	@Override
	public byte[] serialize() {
		return new byte[] {(byte) status};
	}
}
