/*
 * Adds a list of alias strings to the base command fields, choosing command code 2002 for an unset
 * and 2003 otherwise. Base fields are written and read before the list, so both directions stay in
 * step.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

import java.util.ArrayList;

public final class AliasCommand extends BaseCommand {
   private ArrayList<String> aliases;

   public AliasCommand(boolean isUnset, String id, ArrayList<String> aliases) {
      super(isUnset?2002:2003, id);
      // Keeps the caller's list reference, so later changes to that list show up in writeTo.
      this.aliases = aliases;
   }

   @Override
   public final void writeTo(PacketStream stream) {
      super.writeTo(stream);
      stream.put(XorStringDecoder._se_v1("").intern(), this.aliases);
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      this.aliases = stream.getStringList(XorStringDecoder._se_v1("").intern());
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
      // Appends the numeric command code, for example 2002 for an unset.
      sb.append(this.getCommand());
      return sb.toString();
   }
}
