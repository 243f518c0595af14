/*
 * Reacts to a ConnectionMessage by logging its result code and, only when that code is 0, telling
 * PushController that the connection is up. Other message types and nonzero results produce no
 * state change, and handle returns true in every case.
 */
package com.igexin.push.core.action;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushController;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.message.ConnectionMessage;

public final class ConnectionStatusAction extends BaseAction {
   private static final String TAG = "";

   @Override
   public final void init() {
   }

   @Override
   public final boolean handle(Object message) {
      if(message instanceof ConnectionMessage) {
         ConnectionMessage connectionMessage = (ConnectionMessage)message;
         boolean success;
         // Only exactly 0 counts as success. Any other value, negative ones included, is only
         // logged.
         if(connectionMessage.result == 0) {
            success = true;
         } else {
            success = false;
         }

         String logText = new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(connectionMessage.result).toString();
         DebugLog.log(logText);
         if(success) {
            DebugLog.logArgs(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(), new Object[0]);
            PushController.getInstance();
            // This is reached only on success, after the success log line.
            PushController.onConnected();
         }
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
