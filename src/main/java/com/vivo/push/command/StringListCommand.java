/*
 * Carries a list of strings as a command, written to and read from a PacketStream after the base
 * command's own fields. The constructor's flag picks command code 2004 when true and 2005 when
 * false; both codes share this payload layout.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

import java.io.Serializable;
import java.util.ArrayList;

public final class StringListCommand extends BaseCommand {
    private ArrayList<String> items;

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }

    public StringListCommand(boolean first, String str, ArrayList<String> arrayList) {
        super(first ? 2004 : 2005, str);
        this.items = arrayList;
    }

    @Override
    public final void writeTo(PacketStream bundle) {
        super.writeTo(bundle);
        // The cast holds because the field is an ArrayList; readFrom must read the list back under
        // a matching key, and it replaces the field rather than merging.
        bundle.putSerializable(XorStringDecoder._se_v1("").intern(), (Serializable) this.items);
    }

    @Override
    public final void readFrom(PacketStream bundle) {
        super.readFrom(bundle);
        this.items = bundle.getStringArrayList(XorStringDecoder._se_v1("").intern());
    }
}
