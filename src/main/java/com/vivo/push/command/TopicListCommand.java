/*
 * Labelled command with code 8 that carries a list of strings after the parent's fields. getItems
 * returns the stored list itself rather than a copy, so changes a caller makes to it show up in
 * the next writeTo.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

import java.util.ArrayList;

public final class TopicListCommand extends LabelCodeCommand {
    public TopicListCommand() {
        super(8);
    }

    @Override
    public final void writeTo(PacketStream stream) {
        super.writeTo(stream);
        stream.put(XorStringDecoder._se_v1("").intern(), this.items);
    }

    public final ArrayList<String> getItems() {
        return this.items;
    }

    @Override
    public final void readFrom(PacketStream stream) {
        super.readFrom(stream);
        this.items = stream.getStringList(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }

    private ArrayList<String> items;
}
