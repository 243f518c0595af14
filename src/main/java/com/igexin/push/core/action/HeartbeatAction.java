/*
 * Handles an AckPacket by first telling PushComponents that a heartbeat response arrived and then
 * setting StateManager to ONLINE. Other message types are ignored, and handle returns true either
 * way.
 */
package com.igexin.push.core.action;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.dispatch.PushComponents;
import com.igexin.push.message.AckPacket;

public final class HeartbeatAction extends BaseAction {
   private static final String TAG = "HeartbeatAction";

   @Override
   public final void init() {
   }

   @Override
   public final boolean handle(Object message) {
      if(message instanceof AckPacket) {
         PushComponents.Holder.getInstance().onHeartbeatResponse();
         DebugLog.logArgs(apkmanager.stringen.v1.XorStringDecoder.decode("").intern(), new Object[0]);
         // The state is set on every ack, even if it is already ONLINE.
         StateManager.getInstance().setState(StateManager.State.ONLINE);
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
