package com.igexin.base.common.net;

// one stage of a connection's codec chain: turns outgoing objects into wire objects and back
public abstract class PacketCodec {
	public final String name;
	public final byte type;
	public PacketCodec next;

	public PacketCodec(String name, byte type) {
		this.name = name;
		this.type = type;
	}

	public void setNext(PacketCodec next) {
		this.next = next;
	}

	public abstract Object encode(Object source);

	public abstract Object decode(Object source);
}
