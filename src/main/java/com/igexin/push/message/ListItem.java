package com.igexin.push.message;

// one entry of an ItemListPacket: type byte, length byte, value bytes
public class ListItem {
	public byte type;
	public String value;

	public byte[] serialize() {
		byte[] v = value == null ? new byte[0] : value.getBytes();
		byte[] out = new byte[2 + v.length];
		out[0] = type;
		out[1] = (byte) v.length;
		System.arraycopy(v, 0, out, 2, v.length);
		return out;
	}
}
