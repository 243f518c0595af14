/*
 * Processes the server's ResponseMessage, which carries a session id, a client id and a device
 * token. The handler always clears PushConfig.lastTime. When the reply's session id differs from
 * the stored one, it marks the session invalid and then either adopts the new session, client id
 * and token and syncs the settings store, or only hands the new session id to the store. On every
 * ResponseMessage it then builds an item list packet and sends it through the connection manager,
 * keyed by the client id as it stands after any update.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushController;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.message.ItemListPacket;
import com.igexin.push.message.ResponseMessage;

public final class ClientIdAction extends BaseAction {
   private static final String TAG = "";

   @Override
   public final void init() {
   }

   @Override
   public final boolean handle(Object message) {
      if(message instanceof ResponseMessage) {
         ResponseMessage response = (ResponseMessage)message;
         // This is cleared on every response, before the session ids are compared, so it resets
         // even when nothing else changes.
         PushConfig.lastTime = 0L;
         DebugLog.log(new StringBuilder().append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(response.sessionId).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.sessionId).toString());
         DebugLog.log(new StringBuilder().append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(response.cid).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(response.deviceToken).toString());
         // The ids are compared as long values. An unchanged id skips all session and identity
         // updates below.
         if(response.sessionId != PushConfig.sessionId) {
            // Nothing in this method sets this flag back to true, even when a new client id and
            // token are adopted.
            PushConfig.sessionValid = false;
            StringBuilder changeBuilder = new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.sessionId);
            String separator = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
            StringBuilder changeWithNewBuilder = changeBuilder.append(separator).append(response.sessionId);
            String suffix = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
            DebugLog.log(changeWithNewBuilder.append(suffix).toString());
            DebugLog.log(new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.clientId).append(separator).append(response.cid).append(suffix).toString());
            // TextUtils.isEmpty treats both null and "" as empty, so both fields must carry text
            // before the identity is replaced.
            if(!TextUtils.isEmpty(response.cid) && !TextUtils.isEmpty(response.deviceToken)) {
               SettingsStore settingsStore = SettingsStore.getInstance();
               String newCid = response.cid;
               String newToken = response.deviceToken;
               PushConfig.sessionId = response.sessionId;
               // An existing device token is kept and only filled in when absent, while clientId
               // below is always overwritten.
               if(TextUtils.isEmpty(PushConfig.deviceToken)) {
                  PushConfig.deviceToken = newToken;
               }

               PushConfig.clientId = newCid;
               // This runs after the in-memory PushConfig fields are assigned, so the sync sees
               // the new session id and client id.
               settingsStore.syncAll();
            } else {
               // In this branch PushConfig.sessionId is not assigned here; only the store receives
               // the new id.
               SettingsStore.getInstance().updateSession(response.sessionId);
            }

            // The retry delay is reset only when the session changed, on either branch.
            PushConfig.retryDelay = 0L;
         }

         DebugLog.log(new StringBuilder().append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.sessionId).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.clientId).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.deviceToken).toString());
         PushController.getInstance();
         // The packet is built and sent for every ResponseMessage, whether or not the session
         // changed.
         ItemListPacket packet = PushController.createItemListPacket();
         PushCore.CoreHolder.getInstance().connectionManager
            .sendPushWithTimeout(new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), packet, true);
      }

      // The method returns true for every input, including objects that are not a ResponseMessage.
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
