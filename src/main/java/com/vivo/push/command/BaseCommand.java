/*
 * Holds fields shared by client-identified commands (alias, client id, result status, optional
 * extra string, level) and moves them to and from a PacketStream. resolveTarget works out a status
 * for the client id once and caches it in result. Subclasses call writeTo and readFrom through
 * super before handling their own fields.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PacketStream;
import com.vivo.push.PushCommand;
import com.vivo.push.util.AppStatusUtil;
import com.vivo.push.util.LogUtil;

public class BaseCommand extends PushCommand {
   private long timestamp;
   private String clientId;
   private String alias;
   private int result;
   private int level;
   private String extra;

   public BaseCommand(int type, String id) {
      super(type);
      this.timestamp = -1L;
      this.result = -1;
      this.alias = null;
      this.clientId = id;
   }
   
   /**
    * Returns the cached result unless it is -1; otherwise finds an id, asks AppStatusUtil for its
    * status and stores it. If no id is found it returns -1 without storing, so a later call tries
    * again.
    */
   public final int resolveTarget(Context context) {
      if(this.result == -1) {
         String regId = this.clientId;
         if(TextUtils.isEmpty(regId)) {
            String tag = XorStringDecoder._se_v1("").intern();
            LogUtil.info(tag, XorStringDecoder._se_v1("").intern());
            // Falls back to the default client id when the command was built without one.
            regId = this.getDefaultClientId();
            if(TextUtils.isEmpty(regId)) {
               LogUtil.info(tag, XorStringDecoder._se_v1("").intern());
               return -1;
            }
         }

         int status = AppStatusUtil.getStatus(context, regId);
         // an extra status always resolves to status 2
         if(!TextUtils.isEmpty(this.extra)) {
            status = 2;
         }
         // Once cached, later changes to clientId or extra no longer affect what this returns.
         this.result = status;
      }
      return this.result;
   }
   
   public final void setLevel(int level) {
      this.level = level;
   }

   public final void setAlias(String alias) {
      this.alias = alias;
   }

   @Override
   public void writeTo(PacketStream stream) {
      stream.put(XorStringDecoder._se_v1("").intern(), this.alias);
      stream.put(XorStringDecoder._se_v1("").intern(), this.clientId);
      stream.put(XorStringDecoder._se_v1("").intern(), 323L);
      stream.put(XorStringDecoder._se_v1("").intern(), this.result);
      // Written only when non-empty, so clearExtra leaves it out of the next write.
      if(!TextUtils.isEmpty(this.extra)) {
         stream.put(XorStringDecoder._se_v1("").intern(), this.extra);
      }

   }

   @Override
   public void readFrom(PacketStream stream) {
      this.alias = stream.getString(XorStringDecoder._se_v1("").intern());
      this.clientId = stream.getString(XorStringDecoder._se_v1("").intern());
      this.timestamp = stream.getLong(XorStringDecoder._se_v1("").intern(), 0L);
      // After readFrom, result is the streamed value or 0 if absent, so resolveTarget returns it
      // without a lookup unless the stream held -1.
      this.result = stream.getInt(XorStringDecoder._se_v1("").intern(), 0);
      this.extra = stream.getString(XorStringDecoder._se_v1("").intern());
   }

   public final int getLevel() {
      return this.level;
   }

   public final void clearExtra() {
      this.extra = null;
   }

   public final String getAlias() {
      return this.alias;
   }

   @Override
   public String toString() {
      return XorStringDecoder._se_v1("").intern();
   }
}
