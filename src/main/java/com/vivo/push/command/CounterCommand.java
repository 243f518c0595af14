/*
 * Labelled command with code 12 that carries a count and an offset, both -1 until set or read.
 * readFrom passes the current values as defaults, so a stream lacking either key leaves that field
 * as it was, for example -1 on a fresh instance.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class CounterCommand extends LabelCodeCommand {
   private int count;
   private int offset = -1;

   public CounterCommand() {
      super(12);
      this.count = -1;
   }

   @Override
   public final void writeTo(PacketStream stream) {
      super.writeTo(stream);
      stream.put(XorStringDecoder._se_v1("").intern(), this.count);
      stream.put(XorStringDecoder._se_v1("").intern(), this.offset);
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      this.count = stream.getInt(XorStringDecoder._se_v1("").intern(), this.count);
      this.offset = stream.getInt(XorStringDecoder._se_v1("").intern(), this.offset);
   }

   public final int getOffset() {
      return this.offset;
   }

   @Override
   public final String toString() {
      return XorStringDecoder._se_v1("").intern();
   }
}
