/*
 * Adds app id, registration id, token and package name to the base command fields, with code 2006
 * when unsetting and 2007 otherwise. writeTo also puts the fixed value 323 between app id and
 * regId, which readFrom does not read back. clearRegId and clearToken null those fields, so a
 * later writeTo passes null for them.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;

public final class TokenCommand extends BaseCommand {
   private String appId;
   private String packageName;
   private String regId;
   private String token;
   private boolean flag;

   public TokenCommand(boolean isUnset, String id) {
      super(isUnset?2006:2007, id);
      this.flag = false;
   }

   @Override
   public final void writeTo(PacketStream stream) {
      super.writeTo(stream);
      stream.put(XorStringDecoder._se_v1("").intern(), this.appId);
      stream.put(XorStringDecoder._se_v1("").intern(), 323L);
      stream.put(XorStringDecoder._se_v1("").intern(), this.regId);
      stream.put(XorStringDecoder._se_v1("").intern(), this.token);
      stream.put(XorStringDecoder._se_v1("").intern(), this.packageName);
   }

   public final void clearRegId() {
      this.regId = null;
   }

   @Override
   public final void readFrom(PacketStream stream) {
      super.readFrom(stream);
      this.appId = stream.getString(XorStringDecoder._se_v1("").intern());
      this.regId = stream.getString(XorStringDecoder._se_v1("").intern());
      this.token = stream.getString(XorStringDecoder._se_v1("").intern());
      this.packageName = stream.getString(XorStringDecoder._se_v1("").intern());
   }

   public final void clearToken() {
      this.token = null;
   }

   @Override
   public final String toString() {
      // Appends the numeric code, for example 2006 for an unset.
      StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
      sb.append(this.getCommand());
      return sb.toString();
   }
   
}
