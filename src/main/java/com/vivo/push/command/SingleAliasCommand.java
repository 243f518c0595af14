/*
 * Command type 2008 carrying one alias string, written to and read from the stream under a single
 * decoded key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;

public final class SingleAliasCommand extends PushCommand {
    private String alias;

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }

    @Override
    public final void writeTo(PacketStream bundle) {
        // Writes only the alias; type and package are written by PushCommand.writeTo(Bundle).
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.alias);
    }

    public SingleAliasCommand(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void readFrom(PacketStream bundle) {
        // Leaves alias null when the key is absent.
        this.alias = bundle.getString(XorStringDecoder._se_v1("").intern());
    }

    /**
     * Used by CommandFactory for type 2008, leaving alias for readFrom to fill.
     */
    public SingleAliasCommand() {
        super(2008);
    }
}
