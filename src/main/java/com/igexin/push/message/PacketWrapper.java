package com.igexin.push.message;

// a packet on the wire: command byte, header flags and version, body kind and the body bytes
public class PacketWrapper {
	public byte command;
	public byte flags;
	public byte version;
	public int bodyType;
	public int extraFlag;
	public byte[] body;
	public int length;

	public void setBody(byte[] body) {
		this.body = body;
		this.length = body == null ? 0 : body.length;
	}
}
