/*
 * Registers the app for a push id, reusing the id stored for the target package while it is still
 * valid. register reads the stored id and its expiry. Only when isAvailable reports that both the
 * id and its converted form need refreshing does it clear the stored id and request a new one from
 * registerClient with the app id, key and device id. If the device id is still empty, it schedules
 * a retry on the pool executor, which later posts message 0 to a main-thread handler that calls
 * process(). A successful response's push id and its absolute expiry are saved back for the
 * package.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdHelper;
import com.meizu.cloud.pushsdk.platform.callback.PushCallback;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.registration.core.executor.ExecutorPool;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends PushTask {
   private Handler handler;
   private ScheduledExecutorService executor;
   /**
    * Counts the retries scheduled while the device id is empty, and is reset to 0 once a request
    * is sent, so the next wait starts again at 0 seconds.
    */
   private int retryCount = 0;

   public RegisterTask(Context context, PushCallback callback, ScheduledExecutorService scheduledExecutorService) {
      super(context, null, null, callback, scheduledExecutorService);
      // Retries run on the pool executor, not on the executor given to the constructor, which goes
      // to the superclass.
      this.executor = (ScheduledExecutorService) ExecutorPool.getExecutor();
      this.handler = new Handler(context.getMainLooper()) {
         @Override
         public void handleMessage(Message msg) {
            // Only message 0 is handled, and it brings the retry back to the main thread, where
            // process() is called.
            switch(msg.what) {
            case 0:
               RegisterTask.this.process();
            default:
            }
         }
      };
   }

   // True when the cached push id does not belong to this device or has expired
   private boolean needsRefresh(String deviceId, String pushId, int expireTime) {
      // Example: deviceId "abc", pushId "abcX" and expireTime 1000 give false at a clock of 999
      // seconds and true at 1001, and an empty id gives true.
      return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId) || !pushId.startsWith(deviceId) || System.currentTimeMillis() / 1000L > (long)expireTime;
   }

   public void scheduleRetry(long killDelay) {
      this.executor.schedule(new Runnable() {
         @Override
         public void run() {
            // The returned device id is discarded; the call is only made before message 0 is
            // posted.
            DeviceIdHelper.getDeviceId(RegisterTask.this.context);
            RegisterTask.getHandler(RegisterTask.this).sendEmptyMessage(0);
         }
      }, killDelay, TimeUnit.SECONDS);
   }

   @Override
   public void onStatus(BasicPushStatus result) {
      this.sendStatus((RegisterStatus)result);
   }

   public void sendStatus(RegisterStatus registerStatus) {
      // Status goes to targetPackage, or to the app's own package when no target is set.
      PlatformMessageSender.sendRegisterStatus(this.context, !TextUtils.isEmpty(this.targetPackage)?this.targetPackage:this.context.getPackageName(), registerStatus);
   }

   @Override
   public boolean isValid() {
      DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + MzSystemUtils.isBrandMeizu(this.context));
      // Only the app id and key decide validity; the brand check is only logged.
      return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey);
   }

   public boolean isAvailable(String pushId, int expireTime) {
      String deviceId = DeviceIdHelper.getDeviceId(this.context);
      // Returns true when a new registration is needed: the raw id fails the check and so does its
      // convertPushId form. If either passes, the stored id is kept.
      boolean needsRefresh = this.needsRefresh(deviceId, pushId, expireTime);
      if(needsRefresh) {
         // Also check the converted form of the push id
         String oldPushId = PushIdHelper.convertPushId(pushId);
         needsRefresh = this.needsRefresh(deviceId, oldPushId, expireTime);
      }

      return needsRefresh;
   }

   @Override
   public BasicPushStatus getResult() {
      return this.checkRegisterStatus();
   }

   @Override
   public BasicPushStatus getFailure() {
      return this.getPendingStatus();
   }

   @Override
   public Intent buildIntent() {
      Intent intent = new Intent();
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.appId);
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.appKey);
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.context.getPackageName());
      intent.putExtra(XorStringDecoder._se_v1("").intern(), this.getTaskType());
      return intent;
   }

   @Override
   public BasicPushStatus execute() {
      return this.register();
   }

   @Override
   public int getTaskType() {
      return 2;
   }

   public RegisterStatus checkRegisterStatus() {
      RegisterStatus registerStatus = new RegisterStatus();
      // Reports why the task is invalid, naming a missing app id first and then a missing key; if
      // both are set, no message is added.
      registerStatus.setCode(XorStringDecoder._se_v1("").intern());
      if(TextUtils.isEmpty(this.appId)) {
         registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
      } else if(TextUtils.isEmpty(this.appKey)) {
         registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
      }

      return registerStatus;
   }

   public RegisterStatus getPendingStatus() {
      return null;
   }

   public RegisterStatus register() {
      RegisterStatus registerStatus = new RegisterStatus();
      // retryTime is in seconds. The first retry runs after 0 s, then 10 s, then 20 s, and on the
      // fourth empty device id the request is sent anyway with that empty id.
      int retryTime = 10;
      String pushId = PushPackageUtils.getPushId(this.context, this.targetPackage);
      int expireTime = PushPackageUtils.getExpireTime(this.context, this.targetPackage);
      if(!this.isAvailable(pushId, expireTime)) {
         registerStatus.setCode(XorStringDecoder._se_v1("").intern());
         registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
         registerStatus.setPushId(pushId);
         // The stored expiry is absolute, in seconds, so the reply gets the time left: a stored
         // 1000300 at a clock of 1000000 s gives 300.
         registerStatus.setExpireTime((int)(expireTime - System.currentTimeMillis() / 1000L));
         return registerStatus;
      } else {
         // The stored id is cleared before a new one is requested, so a failed request leaves no
         // stored id behind.
         PushPackageUtils.putPushId(this.context, "", this.targetPackage);
         String deviceId = DeviceIdHelper.getDeviceId(this.context);
         if(TextUtils.isEmpty(deviceId) && this.retryCount < 3) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + retryTime * this.retryCount + XorStringDecoder._se_v1("").intern());
            this.scheduleRetry((long)(this.retryCount * retryTime));
            ++this.retryCount;
            registerStatus.setCode(XorStringDecoder._se_v1("").intern());
            registerStatus.setMessage(XorStringDecoder._se_v1("").intern());
         } else {
            this.retryCount = 0;
            HttpResponse response = this.registerClient.register(this.appId, this.appKey, deviceId);
            if(response.isSuccessful()) {
               // The response body is parsed into a new status, which replaces the one built
               // above.
               registerStatus = new RegisterStatus((String)response.getResult());
               DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + registerStatus);
               // Only a non-empty push id is saved, and its relative expiry becomes an absolute
               // time: 300 s returned at a clock of 1000000 s is stored as 1000300.
               if(!TextUtils.isEmpty(registerStatus.getPushId())) {
                  PushPackageUtils.putPushId(this.context, registerStatus.getPushId(), this.targetPackage);
                  PushPackageUtils.putExpireTime(this.context, (int)(System.currentTimeMillis() / 1000L + (long)registerStatus.getExpireTime()), this.targetPackage);
               }
            } else {
               // The error's code and message become the status, and the detail is only logged,
               // when it is present.
               ErrorInfo responseObject = response.getError();
               if(responseObject.getDetail() != null) {
                  DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + responseObject.getCode() + XorStringDecoder._se_v1("").intern() + responseObject.getDetail());
               }

               registerStatus.setCode(String.valueOf(responseObject.getCode()));
               registerStatus.setMessage(responseObject.getMessage());
               DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + registerStatus);
            }
         }

         return registerStatus;
      }
   }

   /**
    * Static accessor that the retry runnable uses to reach this task's handler.
    */
   public static Handler getHandler(RegisterTask registerTask) {
      return registerTask.handler;
   }

   /**
    * Same as the three-argument constructor, with silent set afterwards.
    */
   public RegisterTask(Context context, PushCallback callback, ScheduledExecutorService scheduledExecutorService, boolean silent) {
      this(context, callback, scheduledExecutorService);
      this.silent = silent;
   }

   // Built with its ids, the task keeps the executor and handler that its retries need
   public RegisterTask(Context context, String appId, String appKey, PushCallback callback, ScheduledExecutorService scheduledExecutorService) {
      this(context, callback, scheduledExecutorService);
      this.appId = appId;
      this.appKey = appKey;
   }
}
