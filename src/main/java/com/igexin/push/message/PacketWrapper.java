package com.igexin.push.message;

/** A framed packet of the long connection: command type and payload. */
public class PacketWrapper {
    public int type;
    public int length;
    public byte[] payload;
}
