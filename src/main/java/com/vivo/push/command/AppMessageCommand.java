/*
 * Extends a labelled command with three strings, name, title and content, under a command code the
 * caller chooses. writeTo and readFrom handle the parent's fields first and then these three in
 * the same order; title has no getter here.
 */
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
	   // The order name, title, content must match readFrom below, since each side walks the
	   // fields in sequence.
	   stream.put(XorStringDecoder._se_v1("").intern(), this.name);
	   stream.put(XorStringDecoder._se_v1("").intern(), this.title);
	   stream.put(XorStringDecoder._se_v1("").intern(), this.content);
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
