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
         PushConfig.lastTime = 0L;
         StringBuilder sessionBuilder = new StringBuilder();
         String sessionLabel = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         StringBuilder sessionLabelBuilder = sessionBuilder.append(sessionLabel);
         long responseSessionId = response.sessionId;
         StringBuilder responseSessionBuilder = sessionLabelBuilder.append(responseSessionId);
         String localSessionLabel = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         StringBuilder localSessionLabelBuilder = responseSessionBuilder.append(localSessionLabel);
         long localSessionId = PushConfig.sessionId;
         String sessionText = localSessionLabelBuilder.append(localSessionId).toString();
         DebugLog.log(sessionText);
         StringBuilder cidBuilder = new StringBuilder();
         String cidLabel = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         StringBuilder cidLabelBuilder = cidBuilder.append(cidLabel);
         String responseCid = response.cid;
         StringBuilder responseCidBuilder = cidLabelBuilder.append(responseCid);
         String tokenLabel = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         StringBuilder tokenLabelBuilder = responseCidBuilder.append(tokenLabel);
         String responseToken = response.deviceToken;
         String cidText = tokenLabelBuilder.append(responseToken).toString();
         DebugLog.log(cidText);
         long newSessionId = response.sessionId;
         long currentSessionId = PushConfig.sessionId;
         if(newSessionId != currentSessionId) {
            PushConfig.sessionValid = false;
            StringBuilder changeBuilder = new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.sessionId);
            String separator = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
            StringBuilder changeWithNewBuilder = changeBuilder.append(separator).append(response.sessionId);
            String suffix = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
            DebugLog.log(changeWithNewBuilder.append(suffix).toString());
            String oldCid = PushConfig.clientId;
            StringBuilder cidChangeBuilder = new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.clientId).append(separator).append(response.cid);
            StringBuilder cidChangeWithSuffixBuilder = cidChangeBuilder.append(suffix);
            DebugLog.log(cidChangeWithSuffixBuilder.toString());
            if(!TextUtils.isEmpty(response.cid) && !TextUtils.isEmpty(response.deviceToken)) {
               SettingsStore settingsStore = SettingsStore.getInstance();
               String newCid = response.cid;
               String newToken = response.deviceToken;
               PushConfig.sessionId = response.sessionId;
               if(TextUtils.isEmpty(PushConfig.deviceToken)) {
                  PushConfig.deviceToken = newToken;
               }

               PushConfig.clientId = newCid;
               settingsStore.syncAll();
            } else {
               SettingsStore store = SettingsStore.getInstance();
               long sessionToStore = response.sessionId;
               store.updateSession(sessionToStore);
            }

            PushConfig.retryDelay = 0L;
         }

         StringBuilder stateBuilder = new StringBuilder();
         String stateLabel = apkmanager.stringen.v1.XorStringDecoder.decode("").intern();
         StringBuilder stateLabelBuilder = stateBuilder.append(stateLabel);
         long sessionId = PushConfig.sessionId;
         StringBuilder stateSessionBuilder = stateLabelBuilder.append(sessionId).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
         String cid = PushConfig.clientId;
         StringBuilder stateCidBuilder = stateSessionBuilder.append(cid).append(apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
         String deviceToken = PushConfig.deviceToken;
         String stateText = stateCidBuilder.append(deviceToken).toString();
         DebugLog.log(stateText);
         PushController.getInstance();
         ItemListPacket packet = PushController.createItemListPacket();
         PushCore.CoreHolder.getInstance().connectionManager
            .sendPushWithTimeout(new StringBuilder(apkmanager.stringen.v1.XorStringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), packet, true);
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
