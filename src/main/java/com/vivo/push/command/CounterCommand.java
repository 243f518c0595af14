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
      int count = this.count;
      stream.put(XorStringDecoder._se_v1("").intern(), count);
      count = this.offset;
      stream.put(XorStringDecoder._se_v1("").intern(), count);
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      int count = this.count;
      count = stream.getInt(XorStringDecoder._se_v1("").intern(), count);
      this.count = count;
      count = this.offset;
      count = stream.getInt(XorStringDecoder._se_v1("").intern(), count);
      this.offset = count;
   }

   public final int getOffset() {
      return this.offset;
   }

   @Override
   public final String toString() {
      return XorStringDecoder._se_v1("").intern();
   }
}
