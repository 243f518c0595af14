/*
 * Starts the push connection when a ControlPacket with status 1 arrives. It writes a debug line
 * and a user file-log line that includes PushConfig.logPrefix, sets PushConfig.started, and then
 * starts the connection manager. Any other status or message type is ignored, and handle still
 * returns true.
 */
package com.igexin.push.core.action;

import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.FileLogger;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.ControlPacket;

public final class StartAction extends BaseAction {
   /**
    * This prefix is built once, when the class loads, from SdkConfig.LOG_TAG.
    */
   private static final String LOG_PREFIX = SdkConfig.LOG_TAG
      + apkmanager.stringen.v1.XorStringDecoder.decode("").intern();

   @Override
   public final void init() {
   }

   @Override
   public final boolean handle(Object message) {
      // The instanceof test short-circuits before the cast, so other message types cannot cause a
      // ClassCastException.
      if(message instanceof ControlPacket && ((ControlPacket)message).status == 1) {
         String logText = LOG_PREFIX + apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         DebugLog.log(logText);
         FileLogger fileLogger = FileLogger.getInstance();
         String userLogText = new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.logPrefix).toString();
         fileLogger.write(userLogText);
         // The flag is set before start() is called, so it stays true even if start() throws.
         PushConfig.started = true;
         PushCore.CoreHolder.getInstance().connectionManager.start();
      }

      return true;
   }

   @Override
   public final void release() {
   }

   @Override
   public final boolean isBlocking() {
      return false;
   }
}
