package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class AppMessageCommand extends LabelCodeCommand {
   private String content;
   private String name;
   private String title;

   public AppMessageCommand(int type) {
      super(type);
   }

   @Override
   public final void writeTo(PacketStream stream) {
	   super.writeTo(stream);
	   String name = this.name;
	   stream.put(XorStringDecoder._se_v1("").intern(), name);
	   name = this.title;
	   stream.put(XorStringDecoder._se_v1("").intern(), name);
	   name = this.content;
	   stream.put(XorStringDecoder._se_v1("").intern(), name);
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      this.name = stream.getString(XorStringDecoder._se_v1("").intern());
      this.title = stream.getString(XorStringDecoder._se_v1("").intern());
      this.content = stream.getString(XorStringDecoder._se_v1("").intern());
   }

   public final String getContent() {
      return this.content;
   }

   @Override
   public final String toString() {
      return XorStringDecoder._se_v1("").intern();
   }
}
