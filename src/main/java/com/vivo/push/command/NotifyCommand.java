/*
 * Carries a single text string under command code 2013, set either through the one-argument
 * constructor or by readFrom.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;

public final class NotifyCommand
    extends PushCommand {


    public NotifyCommand() {
        super(2013);
    }

    public NotifyCommand(String s) {
        // Delegates to the no-argument constructor so both constructors share the code 2013.
        this();
        text = s;
    }

    private String text;
    
    @Override
    public final void writeTo(PacketStream packetstream) {
        String s = text;
        packetstream.put(XorStringDecoder._se_v1("").intern(), s);
    }

    @Override
    public final void readFrom(PacketStream packetstream) {
        text = packetstream.getString(XorStringDecoder._se_v1("").intern());
    }
}
