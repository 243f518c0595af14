/*
 * A command with code 101 and no payload of its own; its stream methods are empty, so writing and
 * then reading an instance changes nothing.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;

public final class PingCommand
    extends PushCommand {

    public PingCommand()
    {
        super(101);
    }

    @Override
    public final void writeTo(PacketStream packetstream)
    {
    }

    @Override
    public final void readFrom(PacketStream packetstream)
    {
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
