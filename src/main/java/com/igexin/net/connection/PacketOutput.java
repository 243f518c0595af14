package com.igexin.net.connection;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** The socket's output side that the PacketSender writes encoded packets to. */
public final class PacketOutput {
    public final OutputStream stream;

    public PacketOutput(OutputStream out) {
        stream = new BufferedOutputStream(out);
    }
}
