/*
 * Labelled command with code 2016 that carries a width and a height. Both start at -1, but
 * readFrom defaults to 1, so a stream missing either key yields 1 rather than -1.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class SwitchCommand extends LabelCodeCommand {
   private int height = -1;
   private int width = -1;

   public SwitchCommand() {
      super(2016);
   }

   @Override
   public final void writeTo(PacketStream stream) {
	   super.writeTo(stream);
	   // Width goes before height, matching the order readFrom uses.
	   stream.put(XorStringDecoder._se_v1("").intern(), this.width);
	   stream.put(XorStringDecoder._se_v1("").intern(), this.height);
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      this.width = stream.getInt(XorStringDecoder._se_v1("").intern(), 1);
      this.height = stream.getInt(XorStringDecoder._se_v1("").intern(), 1);
   }

   public final int getHeight() {
      return this.height;
   }
}
