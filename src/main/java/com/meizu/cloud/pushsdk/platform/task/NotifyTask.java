/*
 * Carries one notification-control request for a target package and either packs it into intents
 * or carries it out on the device. The int type chooses the action: 0 clears notifications, 1
 * cancels the notifications whose ids were set, and 2 applies the payload string as the ringtone.
 * isValid checks that the input each type needs has been set. buildIntent covers types 0 and 2,
 * and buildIntents makes one intent per id for type 1. execute acts through NotificationHelper
 * and, like getResult and getFailure, returns null, so no status is reported back.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.callback.PushCallback;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotifyTask extends PushTask {
   private int type;
   private String payload;
   private int[] ids;

   public void setType(int type) {
      this.type = type;
   }

   @Override
   public void onStatus(BasicPushStatus result) {
   }

   public void setPayload(String payload) {
      this.payload = payload;
   }

   /**
    * Because this is varargs, setIds() with no arguments stores an empty array, which isValid
    * rejects for type 1.
    */
   public void setIds(int... ids) {
      this.ids = ids;
   }

   @Override
   public boolean isValid() {
      // Type 0 needs no extra input, type 1 needs at least one id, type 2 needs a non-empty
      // payload, and any other type is invalid.
      if (this.type == 0) {
         return true;
      } else if (this.ids != null && this.ids.length > 0 && this.type == 1) {
         return true;
      } else {
         return this.type == 2 && !TextUtils.isEmpty(this.payload);
      }
   }

   @Override
   public BasicPushStatus getResult() {
      return null;
   }

   @Override
   public BasicPushStatus getFailure() {
      return null;
   }

   @Override
   public Intent buildIntent() {
      Intent intent = new Intent();
      // Every intent carries the caller's own package name, the task type from getTaskType and the
      // action type.
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.getTaskType());
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.type);
      if(this.type == 2) {
         intent.putExtra(XorStringDecoder._se_v1("").intern(), this.payload);
      } else if(this.type == 1) {
         // Type 1 is sent per id through buildIntents()
         intent = null;
      }

      return intent;
   }

   @Override
   public Intent[] buildIntents() {
      // Returns null, not an empty array, when setIds was never called.
      if(null != this.ids) {
         Intent[] intents = new Intent[this.ids.length];

         for(int i = 0; i < this.ids.length; ++i) {
            // Builds one intent per id, in array order, and each id is stored as a string, so 7
            // becomes "7".
            String log = XorStringDecoder._se_v1("").intern() + this.ids[i] + XorStringDecoder._se_v1("").intern();
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), log);
            Intent intent = new Intent();
            intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
            intent.putExtra(XorStringDecoder._se_v1("").intern(), this.getTaskType());
            intent.putExtra(XorStringDecoder._se_v1("").intern(), this.type);
            intent.putExtra(XorStringDecoder._se_v1("").intern(), "" + this.ids[i]);
            intents[i] = intent;
         }

         return intents;
      } else {
         return null;
      }
   }

   @Override
   public BasicPushStatus execute() {
      switch(this.type) {
      case 0:
         // When the small-icon check fails, every notification is cancelled first, and then the
         // target package's group is cancelled as well.
         if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            NotificationHelper.cancelAll(this.context);
         }

         NotificationHelper.cancelGroup(this.context, this.targetPackage);
         break;
      case 1:
         if(null != this.ids) {
            int[] idArray = this.ids;
            int count = idArray.length;

            // Each id is cancelled separately for the target package, so a duplicate id is passed
            // to cancelNotification twice.
            for(int index = 0; index < count; ++index) {
               int id = idArray[index];
               DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + id);
               NotificationHelper.cancelNotification(this.context, this.targetPackage, id);
            }
         }
         break;
      case 2:
         NotificationHelper.setRingtone(this.context, this.targetPackage, this.payload);
         break;
      default:
         return null;
      }

      return null;
   }

   @Override
   public int getTaskType() {
      // The char literal widens to the int 64.
      return '\u0040';
   }

   /**
    * Builds a task with no app id, key or callback, and silent is set after the chained
    * constructor has run.
    */
   public NotifyTask(Context context, ScheduledExecutorService scheduledExecutorService, boolean silent) {
      this(context, null, null, null, scheduledExecutorService);
      this.silent = silent;
   }

   public NotifyTask(Context context, String appId, String appKey, PushCallback callback, ScheduledExecutorService scheduledExecutorService) {
      super(context, appId, appKey, callback, scheduledExecutorService);
      // The small-icon support check is made once, when the task is built.
      this.supportSmallIcon = MinSdkChecker.isSupportSetDrawableSmallIcon();
   }
}
