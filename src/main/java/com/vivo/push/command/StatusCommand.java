/*
 * A code-0 command whose protected constructor, on a final class, limits creation to this package.
 * Its stream methods are empty and nothing here assigns enabled, so isEnabled reports false.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;

public final class StatusCommand extends PushCommand
{

    private boolean enabled;

    protected StatusCommand() {
        super(0);
    }

    @Override
    public final void writeTo(PacketStream packetstream) {
    
    }

    @Override
    public final void readFrom(PacketStream packetstream) {
     
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
