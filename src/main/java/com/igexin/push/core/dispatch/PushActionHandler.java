/*
 * Handles what reaches the push core from three directions: packets and connection events from the
 * push connection, command Bundles, and Intents. A lazily built singleton holds a table from
 * packet command numbers to action objects. handle looks up the action for each incoming packet,
 * clears the reconnect delay on server replies and flushes the status task afterwards.
 * handleCommand sends a Bundle's action string to one of eleven branches that rate-limit, queue or
 * forward the request; several branches store their JSON payload in TaskStore before sending, so
 * resendCachedMessages can send it again later. Shared state lives in static fields of PushConfig
 * and Config, read and written here without locks.
 */
package com.igexin.push.core.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.scheduler.EventBus;
import com.igexin.base.core.scheduler.EventListener;
import com.igexin.logging.DebugLog;
import com.igexin.logging.userlog.FileLogger;
import com.igexin.base.core.util.ConnectionPool;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.push.config.CheckIntervalUpdate;
import com.igexin.push.config.Config;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.HeartbeatIntervalUpdate;
import com.igexin.push.connect.ServiceWorker;
import com.igexin.push.connect.WorkerManager;
import com.igexin.push.connection.ConnectionManager;
import com.igexin.push.connection.PushListener;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.ConnectionSession;
import com.igexin.push.core.CoreConsts;
import com.igexin.push.core.ProcessUtil;
import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushController;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.action2.ClientInfo;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.action.ClientIdAction;
import com.igexin.push.core.action.ConnectionStatusAction;
import com.igexin.push.core.action.HeartbeatAction;
import com.igexin.push.core.action.LoginResultAction;
import com.igexin.push.core.dispatch.action.ReportAction;
import com.igexin.push.core.action.StartAction;
import com.igexin.push.core.dispatch.commands.CommandHandler;
import com.igexin.push.core.filestore.FileBackedStore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.core.storage.TaskUpdate;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.dispatch.codec.PushStatus;
import com.igexin.push.connection.request.ConnectRequest;
import com.igexin.push.connection.request.DisconnectRequest;
import com.igexin.push.message.AckPacket;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.message.CheckPacket;
import com.igexin.push.message.ConnectionMessage;
import com.igexin.push.message.ControlPacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.message.PushPacket;
import com.igexin.push.message.ResponseMessage;
import com.igexin.push.message.StatusPacket;
import com.igexin.push.report.OneShotTask;
import com.igexin.push.report.ReportManager;
import com.igexin.push.report.timer.DelayedReportTask;
import com.igexin.push.report.timer.StatusTask;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.PrefsStore;
import com.igexin.push.util.PushEnvChecker;
import com.igexin.push.util.PushFileStore;
import com.igexin.push.util.ServiceHelper;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the PushListener for the connection, through handle and onEvent, and as a set of
 * static entry points that other components call with commands, intents and timers.
 */
public class PushActionHandler extends BaseAction implements PushListener {
   private static final String EMPTY_TAG = "";
   /**
    * The field is static but is filled in the private constructor, so the table exists only after
    * getInstance has built the single instance; handle is an instance method, so that instance
    * always exists by the time it runs.
    */
   private static SparseArray<BaseAction> handlers;
   /**
    * volatile lets the double-checked locking in getInstance publish a fully built instance to
    * other threads.
    */
   private static volatile PushActionHandler instance;

   /**
    * Registers seven actions keyed by packet command number. A command with no entry makes
    * handlers.get return null, and handle then skips the action step but still does its other
    * work.
    */
   private PushActionHandler() {
      handlers = new SparseArray<>();
      handlers.put(0, new HeartbeatAction());
      handlers.put(LoginResultPacket.TYPE, new LoginResultAction());
      handlers.put(37, new ReportAction());
      handlers.put(ResponseMessage.PACKET_TYPE, new ClientIdAction());
      handlers.put(20, new StartAction());
      handlers.put(ExtendedPacket.TYPE, new CommandHandler());
      handlers.put(97, new ConnectionStatusAction());
   }

   /**
    * Returns the class that NetworkManager resolves for the given context; handleIntent and the
    * status upload compare its name with CoreConsts.defaultServiceName.
    */
   public static Class getPushClass(Context context) {
      return ProcessUtil.NetworkManager.getInstance().resolveClass(context);
   }

   /**
    * String.valueOf makes a null first part the text "null", and concatenation does the same for a
    * null second part, so the result is never null.
    */
   public static String joinWithTag(String first, String second) {
      return String.valueOf(first) + XorStringDecoder._se_v1("").intern() + second;
   }

   /**
    * Marks the core inactive, records the launch extra and restarts the session when already
    * logged in. It then either saves the resolved class name to the cache file or deletes that
    * file. A null intent does nothing.
    */
   public static void handleIntent(Intent intent) {
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
      if(intent != null) {
         // The getInstance call makes sure the core singleton exists before its static state is
         // changed; the returned value is not needed.
         PushCore.CoreHolder.getInstance();
         PushCore.setActive(false);
         String extraKey = XorStringDecoder._se_v1("").intern();
         // When the extra is absent, launchExtra becomes "" rather than null, so later readers
         // need no null check.
         PushConfig.launchExtra = intent.hasExtra(extraKey)?intent.getStringExtra(extraKey):"";
         // sessionActive is cleared first and set to true only when a session is actually started
         // below, so it reflects this call even when the login state is false.
         PushConfig.sessionActive = false;
         if(PushConfig.loggedIn) {
            ConnectionSession.getInstance().startSession();
            PushConfig.sessionActive = true;
         }

         // The cache file step needs both usable preferences and a known file path; if either is
         // missing, the file is left as it is.
         if(PrefsStore.isAvailable(PushConfig.context) && PushConfig.cacheFilePath != null) {
            String className = ProcessUtil.NetworkManager.getInstance().resolveClass(PushConfig.context).getName();
            // A class other than the default is written to the cache file, encoded with ByteCodec,
            // and the early return keeps the deletion below from running.
            if(!CoreConsts.defaultServiceName.equals(className)) {
               byte[] encoded = ByteCodec.encode(className.getBytes());
               // When ByteCodec.encode returns null, nothing is written and any existing file
               // keeps its old content.
               if(encoded != null) {
                  PushFileStore.writeBytes(encoded, PushConfig.cacheFilePath, false);
               }
               return;
            }

            // With the default class, the cache file is removed. File.delete returns false when
            // there is no file, so the log line appears only when a file was actually deleted.
            if((new File(PushConfig.cacheFilePath)).delete()) {
               DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.cacheFilePath).append(XorStringDecoder._se_v1("").intern()).toString());
            }
         }
      }
   }

   /**
    * Runs one command taken from a Bundle. The action string chooses a branch, and each branch
    * reads its own keys from the same Bundle. The bundle must be non-null, because it is read
    * without a check. A null or empty action, or one that matches none of the eleven strings, does
    * nothing.
    */
   public static void handleCommand(Bundle bundle) {
      // PushController.prepare runs before anything is read, so the branches below see a prepared
      // controller.
      PushController.prepare();
      String actionKey = XorStringDecoder._se_v1("").intern();
      String action = bundle.getString(actionKey);
      DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(action)));
      if(!TextUtils.isEmpty(action)) {
         int index = -1;
         // hashCode narrows the action to one candidate and equals then confirms it, because
         // different strings can share a hash. An unconfirmed match leaves index at -1, which
         // falls to the default case below and does nothing.
         switch(action.hashCode()) {
         case -957964269:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 0;
            }
            break;
         case -908867308:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 1;
            }
            break;
         case -905799720:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 2;
            }
            break;
         case -889524838:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 3;
            }
            break;
         case -850755092:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 4;
            }
            break;
         case -344351336:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 5;
            }
            break;
         case 495464132:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 6;
            }
            break;
         case 539767084:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 7;
            }
            break;
         case 691453791:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 8;
            }
            break;
         case 999002527:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 9;
            }
            break;
         case 1841202202:
            if(action.equals(XorStringDecoder._se_v1("").intern())) {
               index = 10;
            }
            break;
         default:
            break;
         }

         // The key and code strings are fetched once here because several branches share them, for
         // example serialKey, cidKey and the two rejection codes.
         String cidKey = XorStringDecoder._se_v1("").intern();
         String timeKey = XorStringDecoder._se_v1("").intern();
         String overLimitCode = XorStringDecoder._se_v1("").intern();
         String overLimitLog = XorStringDecoder._se_v1("").intern();
         String errorPrefix = XorStringDecoder._se_v1("").intern();
         String datePattern = XorStringDecoder._se_v1("").intern();
         String noClientIdCode = XorStringDecoder._se_v1("").intern();
         String flagKey = XorStringDecoder._se_v1("").intern();
         String valueKey = XorStringDecoder._se_v1("").intern();
         String noClientIdLog = XorStringDecoder._se_v1("").intern();
         String taskIdKey = XorStringDecoder._se_v1("").intern();
         String serialKey = XorStringDecoder._se_v1("").intern();
         switch(index) {
         // Accepted requests are throttled twice: at most one per second and at most 100 per
         // calendar day. Rejected ones get a code back through sendMessage with the serial from
         // the Bundle.
         case 0: {
            String value = bundle.getString(valueKey);
            String serial = bundle.getString(serialKey);
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
            String logPrefix = XorStringDecoder._se_v1("").intern();
            // Without a client id, the request is logged to the file logger and answered with
            // noClientIdCode; neither the daily count nor the time is touched.
            if(noClientId) {
               FileLogger.getInstance().write(new StringBuilder(logPrefix).append(value).append(noClientIdLog).toString());
               ConnectionSession.getInstance().sendMessage(serial, noClientIdCode);
               return;
            }

            long now = System.currentTimeMillis();
            // Calls within 1000 ms of the last accepted one fall through to the log line below and
            // are dropped without any reply. Example: lastCheckTime 5000 and now 5800 give 800,
            // which is not above 1000, so the call is dropped.
            if(now - PushConfig.lastCheckTime > 1000L) {
               // The current date, formatted with datePattern, is compared with PushConfig.secret.
               // A new day stores the new date and resets the stored count to 0 with setMaxRetry.
               String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
               if(!today.equals(PushConfig.secret)) {
                  SettingsStore.getInstance().updateSecret(today);
                  SettingsStore.getInstance().setMaxRetry(0);
               }

               DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.dailyCount).toString());
               // Up to 100 requests a day pass. With dailyCount 99 the request is scheduled and
               // 100 is stored; the next request sees 100, is refused with overLimitCode and is
               // logged.
               if(PushConfig.dailyCount < 100) {
                  DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
                  // lastCheckTime moves only for accepted requests, so refused ones do not push
                  // the one-second window forward.
                  PushConfig.lastCheckTime = now;
                  SettingsStore.getInstance().setMaxRetry(PushConfig.dailyCount + 1);
                  PushController.schedule(value, serial, false, true);
                  return;
               }

               DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
               FileLogger.getInstance().write(new StringBuilder(logPrefix).append(value).append(overLimitLog).toString());
               ConnectionSession.getInstance().sendMessage(serial, overLimitCode);
               return;
            }

            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            break;
         }
         case 1:
            // Forwards the Bundle's integer to ServiceHelper.syncCountToProvider with true; a
            // missing key gives Bundle's default of 0.
            ServiceHelper.syncCountToProvider(bundle.getInt(XorStringDecoder._se_v1("").intern()), true);
            break;
         case 2:
            // Only runs when Config.enableReport is set; otherwise the break leaves the command
            // with no effect.
            if(Config.enableReport) {
               String contentKey = XorStringDecoder._se_v1("").intern();
               String content = bundle.getString(contentKey);
               String serial = bundle.getString(serialKey);
               // Without a client id, the content is logged and an acknowledgement carrying a code
               // is sent back for the serial, instead of a report.
               if(TextUtils.isEmpty(PushConfig.clientId)) {
                  FileLogger.getInstance().write(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(content).append(noClientIdLog).toString());
                  ConnectionSession.getInstance().sendAck(serial, XorStringDecoder._se_v1("").intern());
                  return;
               }

               try {
                  long now = System.currentTimeMillis();
                  JSONObject json = new JSONObject();

                  // Any exception while filling the object, such as a null content reaching
                  // URLEncoder.encode, stops the remaining puts. The partial payload is still
                  // stored and sent below.
                  try {
                     json.put(actionKey, XorStringDecoder._se_v1("").intern());
                     json.put(timeKey, String.valueOf(now));
                     json.put(cidKey, PushConfig.clientId);
                     json.put(XorStringDecoder._se_v1("").intern(), PushConfig.appId);
                     json.put(contentKey, URLEncoder.encode(content, XorStringDecoder._se_v1("").intern()));
                     json.put(serialKey, serial);
                  } catch (Exception ignored) {
                  }

                  String payload = json.toString();
                  // The send time is the current time only while logged in, and 0 otherwise; it is
                  // the fourth value stored with the record.
                  long sendTime = PushConfig.loggedIn ? now : 0L;
                  // The payload is stored as a type 2 TaskRecord before sending, so
                  // resendCachedMessages can pick it up again if no reply removes it.
                  TaskStore.getInstance().addTask(new TaskRecord(now, payload, (byte)2, sendTime));
                  PushPacket packet = new StatusPacket();
                  packet.typeFlags = 128;
                  packet.key = XorStringDecoder._se_v1("").intern();
                  packet.payload = payload;
                  // The outer catch swallows any failure from storing or sending, so the caller
                  // gets no sign that the report failed.
                  PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
                  DebugLog.log(XorStringDecoder._se_v1("").intern());
               } catch (Exception ignored) {
               }
               return;
            }
            break;
         // Works like case 0, with two differences: rejections go through sendReport instead of
         // sendMessage, and the Bundle's boolean flag is passed on to PushController.schedule.
         case 3: {
            String value = bundle.getString(valueKey);
            String serial = bundle.getString(serialKey);
            boolean flag = bundle.getBoolean(XorStringDecoder._se_v1("").intern());
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
            String logPrefix = XorStringDecoder._se_v1("").intern();
            if(noClientId) {
               FileLogger.getInstance().write(new StringBuilder(logPrefix).append(value).append(noClientIdLog).toString());
               ConnectionSession.getInstance().sendReport(serial, noClientIdCode);
               return;
            }

            // The client id is already known to be non-empty at this point, so this test passes
            // for either flag value and the throttling below always runs.
            if(!flag || !TextUtils.isEmpty(PushConfig.clientId)) {
               long now = System.currentTimeMillis();
               // Same one-second window, daily date check and limit of 100 as in case 0. Example:
               // dailyCount 100 leads to overLimitCode.
               if(now - PushConfig.lastCheckTime > 1000L) {
                  String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
                  if(!today.equals(PushConfig.secret)) {
                     SettingsStore.getInstance().updateSecret(today);
                     SettingsStore.getInstance().setMaxRetry(0);
                  }

                  if(PushConfig.dailyCount < 100) {
                     DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
                     PushConfig.lastCheckTime = now;
                     SettingsStore.getInstance().setMaxRetry(PushConfig.dailyCount + 1);
                     // The third argument is true here, where case 0 passes false, and the fourth
                     // carries the Bundle flag, where case 0 passes true.
                     PushController.schedule(value, serial, true, flag);
                     return;
                  }

                  DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
                  FileLogger.getInstance().write(new StringBuilder(logPrefix).append(value).append(overLimitLog).toString());
                  ConnectionSession.getInstance().sendReport(serial, overLimitCode);
                  return;
               }

               DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            }
            return;
         }
         // Turns push off. The flag is persisted as FALSE, both enabled flags are cleared and the
         // connection is dropped, but only when a context exists. The assist push manager is told
         // to turn off push in every case, even with a null context.
         case 4: {
            PushCore store = PushCore.CoreHolder.getInstance();
            if(PushConfig.context != null) {
               FileBackedStore.getInstance().putValue(flagKey, Boolean.FALSE);
               PushConfig.pushEnabled = false;
               PushConfig.sessionActive = false;
               store.connectionManager.disconnect();
            }

            AssistPushManager.getInstance().turnOffPush(PushConfig.context);
            return;
         }
         // Reads a URL from the Bundle. It needs both a host and a query parameter named by
         // flagKey, which becomes the message id. It then sends one feedback action for that
         // message id, unless feedback is disabled or the host matches a blacklist keyword.
         case 5: {
            String url = bundle.getString(XorStringDecoder._se_v1("").intern());
            if(!TextUtils.isEmpty(url)) {
               try {
                  Uri uri = Uri.parse(url);
                  String host = uri.getHost();
                  String messageId = uri.getQueryParameter(flagKey);
                  // A URL missing either part is only logged. A parse failure is caught below and
                  // logged with errorPrefix.
                  if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
                     if(!Config.enableFeedback) {
                        DebugLog.log(XorStringDecoder._se_v1("").intern());
                        return;
                     }

                     if(PushEnvChecker.matchesBlacklistKeyword(host)) {
                        DebugLog.log(XorStringDecoder._se_v1("").intern());
                        return;
                     }

                     DebugLog.log(XorStringDecoder._se_v1("").intern());
                     PushTaskBean bean = new PushTaskBean();
                     // The task id is a fixed string and only the message id comes from the URL,
                     // so all feedback from this branch shares that task id.
                     bean.setTaskId(XorStringDecoder._se_v1("").intern());
                     bean.setMessageId(messageId);
                     bean.setAppid(PushConfig.appId);
                     FeedbackImpl.getInstance().feedbackMessageAction(bean, XorStringDecoder._se_v1("").intern());
                     return;
                  }

                  DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(url).append(XorStringDecoder._se_v1("").intern()).toString());
                  return;
               } catch (Exception e) {
                  DebugLog.log(new StringBuilder(errorPrefix).append(e.toString()).toString());
                  return;
               }
            }

            return;
         }
         case 6:
            // Applies a silent window of beginHour plus duration, with missing keys giving 0, to
            // both PushController and AssistPushManager. PushConfig.context must be non-null,
            // because getPackageName is called on it.
            if(Config.enableSilentTime) {
               int beginHour = bundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
               int duration = bundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
               PushConfig.context.getPackageName();
               PushController.setSilentWindow(beginHour, duration);
               AssistPushManager.getInstance().setSilentTime(PushConfig.context, beginHour, duration);
               return;
            }
            break;
         case 7:
            // Stores the new heartbeat interval in Config first and then queues
            // HeartbeatIntervalUpdate on the pool, so the queued task reads the value that was
            // just set. A missing key sets the interval to 0.
            if(Config.enableHeartbeatInterval) {
               int interval = bundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
               PushConfig.context.getPackageName();
               Config.heartbeatInterval = interval;
               ConfigManager configManager = ConfigManager.getInstance();
               ConnectionPool.getInstance().submit(new HeartbeatIntervalUpdate(configManager), false, true);
               return;
            }
            break;
         // Sends a task id with a binary payload. The bytes go in the packet's extra field and are
         // also stored as Base64 inside the JSON, so a resend can rebuild them from the stored
         // record.
         case 8: {
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            if(Config.enableBinary) {
               String taskId = bundle.getString(taskIdKey);
               String dataKey = XorStringDecoder._se_v1("").intern();
               byte[] data = bundle.getByteArray(dataKey);
               DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(taskId).append(XorStringDecoder._se_v1("").intern()).toString());
               // Only a null client id is refused here, and without any reply; unlike the other
               // branches, an empty id still passes.
               if(PushConfig.clientId != null) {
                  JSONObject json = new JSONObject();
                  long now = System.currentTimeMillis();

                  try {
                     json.put(actionKey, XorStringDecoder._se_v1("").intern());
                     json.put(timeKey, String.valueOf(now));
                     json.put(cidKey, PushConfig.clientId);
                     json.put(XorStringDecoder._se_v1("").intern(), PushConfig.appId);
                     json.put(taskIdKey, taskId);
                     // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output;
                     // resendCachedMessages decodes it with the same flag.
                     json.put(dataKey, Base64.encodeToString(data, 0));
                     String payload = json.toString();
                     // Stored as type 6 with the current time as send time, so it is eligible for
                     // resend once 20 seconds pass.
                     TaskStore.getInstance().addTask(new TaskRecord(now, payload, (byte)6, now));
                     PushPacket packet = new PushPacket();
                     packet.typeFlags = 128;
                     // The packet id is the millisecond time cast to int, so only its low 32 bits
                     // are kept and the value can be negative.
                     packet.packetId = (int)now;
                     packet.key = PushConfig.clientId;
                     packet.payload = payload;
                     packet.extra = data;
                     packet.suffix = packet.key;
                     PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
                     // Only task ids that start with a certain prefix get their full payload
                     // written to the debug log.
                     if(taskId != null && taskId.startsWith(XorStringDecoder._se_v1("").intern())) {
                        DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(payload)));
                     }
                     return;
                  } catch (Throwable e) {
                     DebugLog.log(new StringBuilder(errorPrefix).append(e.toString()).toString());
                     return;
                  }
               }
               return;
            }
            break;
         }
         case 9:
            // Stores the check interval and queues CheckIntervalUpdate. While logged in, it also
            // sends a report, at most once per 5000 ms. Example: lastResetTime 10000 and now 14000
            // give 4000, so no report is sent.
            if(Config.enableCheckInterval) {
               int interval = bundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
               PushConfig.context.getPackageName();
               Config.checkInterval = interval;
               ConfigManager configManager = ConfigManager.getInstance();
               ConnectionPool.getInstance().submit(new CheckIntervalUpdate(configManager), false, true);
               if(PushConfig.loggedIn) {
                  System.currentTimeMillis();
                  DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
                  if(System.currentTimeMillis() - PushConfig.lastResetTime > 5000L) {
                     PushConfig.lastResetTime = System.currentTimeMillis();
                     // getInstance makes sure the packet table exists before sendReport triggers
                     // traffic whose replies reach handle.
                     getInstance();
                     sendReport();
                  }
               }

               return;
            }
            break;
         case 10:
            // Batch feedback is allowed while pushCount is at most 200, so up to 201 are sent
            // between resets: with pushCount 200 one more passes and the count becomes 201, after
            // which the branch does nothing until cleanupCache sets it back to 0.
            if(Config.enableBatch && PushConfig.pushCount <= 200) {
               String taskId = bundle.getString(taskIdKey);
               String messageId = bundle.getString(XorStringDecoder._se_v1("").intern());
               String actionId = bundle.getString(XorStringDecoder._se_v1("").intern());
               String separator = XorStringDecoder._se_v1("").intern();
               // The key joins task id, message id and action id with the separator; a null part
               // becomes the text "null", so two Bundles that both lack the same part still share
               // a key.
               String dedupKey = taskId + separator + messageId + separator + actionId;
               // A key already in dedupMap is skipped, so the same action for the same message is
               // reported only once until cleanupCache removes entries older than an hour.
               if(PushConfig.dedupMap.get(dedupKey) == null) {
                  long now = System.currentTimeMillis();
                  PushTaskBean bean = new PushTaskBean();
                  bean.setTaskId(taskId);
                  bean.setMessageId(messageId);
                  bean.setAppid(PushConfig.appId);
                  FeedbackImpl.getInstance().feedbackMessageAction(bean, actionId);
                  ++PushConfig.pushCount;
                  PushConfig.dedupMap.put(dedupKey, now);
               }
               return;
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Sends one status message as a StatusPacket, with the client id as suffix. It is not stored in
    * TaskStore, so if sending fails nothing resends it.
    */
   public static void sendStatusMessage(String message) {
      JSONObject json = new JSONObject();

      try {
         json.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         json.put(XorStringDecoder._se_v1("").intern(), message);
      } catch (JSONException ignored) {
      }

      String payload = json.toString();
      PushPacket packet = new StatusPacket();
      packet.typeFlags = 128;
      // The packet id is the current time truncated to int, as in the other senders here.
      packet.packetId = (int)System.currentTimeMillis();
      packet.key = XorStringDecoder._se_v1("").intern();
      packet.payload = payload;
      packet.suffix = PushConfig.clientId;
      PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
   }

   /**
    * Passes the four strings unchanged to ConnectionSession.dispatchMessage.
    */
   @TargetApi(12)
   private static void dispatchPush(String first, String second, String third, String fourth) {
      ConnectionSession.getInstance().dispatchMessage(first, second, third, fourth);
   }

   /**
    * Returns whatever PushActionDispatcher.dispatch decides for the three strings.
    */
   public static boolean delegateCheck(String first, String second, String third) {
      return PushActionDispatcher.getInstance().dispatch(first, second, third);
   }

   /**
    * Returns the result of PushActionDispatcher.dispatchTask for the JSON and the task bean.
    */
   private static boolean delegateTask(JSONObject json, PushTaskBean bean) {
      return PushActionDispatcher.getInstance().dispatchTask(json, bean);
   }

   /**
    * Counterpart of handleIntent that marks the core active. It acts only when the flag extra is
    * present and true. It does not change sessionActive and does not touch the cache file.
    */
   public static void handleFlagIntent(Intent intent) {
      if(intent != null) {
         String flagKey = XorStringDecoder._se_v1("").intern();
         if(intent.hasExtra(flagKey)) {
            boolean enabled = intent.getBooleanExtra(flagKey, false);
            DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(enabled)));
            if(!enabled) {
               return;
            }

            PushCore.CoreHolder.getInstance();
            PushCore.setActive(true);
            String extraKey = XorStringDecoder._se_v1("").intern();
            PushConfig.launchExtra = intent.hasExtra(extraKey)?intent.getStringExtra(extraKey):"";
            // The session is restarted only while logged in, so the launch extra recorded above is
            // available when it starts.
            if(PushConfig.loggedIn) {
               ConnectionSession.getInstance().startSession();
            }
         }
      }
   }

   /**
    * Schedules DelayedReportTask soon, unless a reconnect delay between 1 and 10000 ms is already
    * pending. Example: a delay of 5000 returns at once, while 0 or 15000 schedules the task.
    */
   public static void scheduleDelayed(String reason) {
      DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(reason)));
      long backoff = PushConfig.reconnectDelay;
      if(backoff <= 10000L && backoff != 0L) {
         DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.reconnectDelay).toString());
         return;
      }

      // randomized delay between 1000 and 1100 ms
      int delay = (int)(Math.random() * 100.0D + 1000.0D);
      // Math.random is below 1.0, so after the int cast the delay is between 1000 and 1099 ms.
      DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.reconnectDelay).append(XorStringDecoder._se_v1("").intern()).append(delay).toString());
      DelayedReportTask.getInstance().schedule(delay);
   }

   /**
    * Maps five intent actions to work: a push refresh, forwarding the intent to
    * PushActionDispatcher, a report flush, and two changes of startMode. An intent with no action
    * does nothing, and any Throwable is logged rather than thrown.
    */
   private static void handleActionIntent(Intent intent) {
      if(intent != null && intent.getAction() != null) {
         try {
            String action = intent.getAction();
            if(XorStringDecoder._se_v1("").intern().equals(action)) {
               refreshPush();
               return;
            }

            if(XorStringDecoder._se_v1("").intern().equals(action)) {
               PushActionDispatcher.getInstance().dispatch(intent);
               return;
            }

            if(XorStringDecoder._se_v1("").intern().equals(action)) {
               // The flush runs only when Config.pushMode is non-zero; with mode 0 the branch ends
               // without doing anything.
               if(Config.pushMode != 0) {
                  ReportManager.getInstance().flush();
                  return;
               }
            } else if(XorStringDecoder._se_v1("").intern().equals(action)) {
               // startMode becomes 1. The dispatcher singleton is fetched before the static
               // isActive check so that it exists, and it is resumed when active.
               PushConfig.startMode = 1;
               PushActionDispatcher.getInstance();
               if(PushActionDispatcher.isActive()) {
                  PushActionDispatcher.getInstance().resume();
               }

               // From API level 26 on, this branch also goes through scheduleDelayed, which may
               // skip the scheduling when a short reconnect delay is pending.
               if(Build.VERSION.SDK_INT >= 26) {
                  scheduleDelayed(XorStringDecoder._se_v1("").intern());
                  return;
               }
            } else if(XorStringDecoder._se_v1("").intern().equals(action)) {
               // This action only sets startMode back to 0.
               PushConfig.startMode = 0;
            }
            return;
         } catch (Throwable e) {
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            return;
         }
      }
   }

   /**
    * Double-checked locking: the unsynchronized check avoids the lock after the first build, and
    * the second check inside the lock stops two threads from each building an instance.
    */
   public static PushActionHandler getInstance() {
      if(instance == null) {
         synchronized(PushActionHandler.class) {
            if(instance == null) {
               instance = new PushActionHandler();
            }
         }
      }

      return instance;
   }

   /**
    * Reports a network change to ConnectionManager, then resumes PushActionDispatcher if it is
    * active. The getInstance calls only make sure those singletons exist before their static
    * methods run.
    */
   public static void refreshPush() {
      PushCore.CoreHolder.getInstance();
      ConnectionManager.onNetworkChanged();
      PushActionDispatcher.getInstance();
      if(PushActionDispatcher.isActive()) {
         DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
         PushActionDispatcher.getInstance().resume();
      }

   }

   /**
    * Sends an AckPacket with the third argument true, where the other senders in this class pass
    * false, and returns the int that sendPushWithTimeout gives back.
    */
   public static int sendReport() {
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
      return PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), new AckPacket(), true);
   }

   /**
    * Sends again at most one stored task per call: the first record at least 20 seconds old whose
    * retry count is still below the limit. Its stored time and count are updated before it is
    * sent.
    */
   public static void resendCachedMessages() {
      String extraKey = XorStringDecoder._se_v1("").intern();
      try {
         for(TaskRecord record : TaskStore.getInstance().tasks) {
            // Records at the retry limit are skipped and logged. Example: with maxRetryCount 3, a
            // record whose count is 2 or more is never sent again from here.
            if(record.count >= Config.maxRetryCount - 1) {
               DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(record.count).append(XorStringDecoder._se_v1("").intern()).append(record.id).toString());
               continue;
            }

            // The 20-second wait restarts on each send, because the stored timestamp is set to the
            // send time below. Example: a record sent at 1000 waits until 21000.
            if(record.timestamp + 20000L <= System.currentTimeMillis()) {
               long now = System.currentTimeMillis();
               JSONObject json = new JSONObject(record.data);
               PushPacket packet = new PushPacket();
               packet.typeFlags = 128;
               packet.packetId = (int)now;
               packet.key = XorStringDecoder._se_v1("").intern();
               // A Base64 field in the stored JSON becomes the packet's binary extra again,
               // reversing the encoding used in case 8 of handleCommand.
               if(json.has(extraKey)) {
                  packet.extra = Base64.decode(json.optString(extraKey).getBytes(), 0);
                  json.remove(extraKey);
               }

               packet.payload = record.data;
               packet.suffix = PushConfig.clientId;
               DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(record.data).toString());
               TaskStore store = TaskStore.getInstance();
               long id = record.id;
               long sentTime = System.currentTimeMillis();
               // If the record is no longer in the store, the packet is still sent, but no count
               // or time is saved for it.
               TaskRecord stored = store.findTask(id);
               if(stored != null) {
                  stored.timestamp = sentTime;
                  ++stored.count;
                  // The updated record is written back on the pool, so the database write may
                  // finish after the send below has started.
                  ConnectionPool.getInstance().submit(new TaskUpdate(store, TaskStore.toContentValues(stored), id), true, true);
               }

               PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
               return;
            }
         }
      } catch (Throwable e) {
         DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
      }

   }

   /**
    * Sends a two-field message stamped with the current time. It is not stored in TaskStore, so a
    * failed send is not retried.
    */
   public static void sendOnlineStatus() {
      long now = System.currentTimeMillis();
      JSONObject json = new JSONObject();

      try {
         json.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
         json.put(XorStringDecoder._se_v1("").intern(), String.valueOf(now));
      } catch (JSONException ignored) {
      }

      String payload = json.toString();
      PushPacket packet = new PushPacket();
      packet.typeFlags = 128;
      packet.packetId = (int)now;
      packet.key = XorStringDecoder._se_v1("").intern();
      packet.payload = payload;
      packet.suffix = PushConfig.clientId;
      PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
   }

   /**
    * Deletes log files in a fixed directory whose names carry a date more than six days away from
    * today. Names that do not match the expected pattern are left alone.
    */
   public static void cleanOldLogs() {
      String dirPath = XorStringDecoder._se_v1("").intern();
      File dir = new File(dirPath);
      if(!dir.exists()) {
         return;
      }

      String[] names = dir.list();
      if(names == null) {
         return;
      }

      // The same format is used to build today's string and to parse each file's date, so both
      // sides have the same precision.
      Locale locale = Locale.getDefault();
      String pattern = XorStringDecoder._se_v1("").intern();
      SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
      String today = format.format(new Date());
      String prefix = PushConfig.fileNamePrefix;
      // A null PushConfig.fileNamePrefix is replaced by a fixed default prefix.
      if(prefix == null) {
         prefix = XorStringDecoder._se_v1("").intern();
      }

      int count = names.length;

      for(int i = 0; i < count; ++i) {
         int length = names[i].length();
         // A matching name has exactly 15 characters after the prefix: one separator, a
         // 10-character date and a 4-character ending. Example: with a 3-character prefix and an
         // 18-character name, substring(0, 3) must equal the prefix, and the date is taken from
         // positions 4 to 14.
         if(names[i].startsWith(prefix) && names[i].endsWith(XorStringDecoder._se_v1("").intern()) && length > prefix.length() + 14 && prefix.equals(names[i].substring(0, length - 15))) {
            String datePart = names[i].substring(prefix.length() + 1, length - 4);

            try {
               // A date that does not parse throws, and the catch below leaves that file in place.
               Date date = format.parse(datePart);
               // files older than six days are removed
               if(Math.abs((format.parse(today).getTime() - date.getTime()) / 86400000L) > 6L) {
                  // The directory string is joined to the file name without adding a separator.
                  File oldFile = new File(dirPath + names[i]);
                  if(oldFile.exists()) {
                     oldFile.delete();
                  }
               }
            } catch (Exception ignored) {
            }
         }
      }
   }

   public static void flushData() {
      // Only asks PushEnvChecker to update its screen state.
      PushEnvChecker.updateScreenState();
   }

   public static void checkSyncTimeout() {
      // Only when debug logging is off: once nextCheckTime has passed, SettingsStore is disabled.
      // While logging is on, nothing changes.
      if(!DebugLog.enabled) {
         if(PushConfig.nextCheckTime < System.currentTimeMillis()) {
            SettingsStore.getInstance().setEnabled(false);
         }

      }
   }

   public static void initServices() {
      // Each task is submitted once. The flags hold submit's result, so a submission that returns
      // false is tried again on the next call.
      if(!PushConfig.statusTaskSubmitted) {
         PushConfig.statusTaskSubmitted = ConnectionPool.getInstance().submit(StatusTask.getInstance(), false, true);
      }

      if(!PushConfig.reportTaskSubmitted) {
         PushConfig.reportTaskSubmitted = ConnectionPool.getInstance().submit(DelayedReportTask.getInstance(), true, true);
      }

      // The core is refreshed on every call while coreRefreshed is false; this method never sets
      // that flag.
      if(!PushConfig.coreRefreshed) {
         PushCore.CoreHolder.getInstance().refresh();
      }
   }

   private static boolean isLegacyMode() {
      return false;
   }

   @Override
   public final void onStart() {
   }

   /**
    * Returns false only for null. Any other packet returns true, whether or not a handler is
    * registered for its cmd.
    */
   @Override
   public final boolean handle(BasePacket packet) {
      if(packet != null) {
         BaseAction action = handlers.get(packet.cmd);
         // For these six connection-level packet types, ConnectionManager is asked to dispatch the
         // tasks it has waiting under the packet's class name.
         if(packet instanceof ConnectionMessage || packet instanceof LoginResultPacket || packet instanceof CheckPacket || packet instanceof ResponseMessage || packet instanceof AckPacket || packet instanceof ControlPacket) {
            DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(packet.getClass().getName()).append(XorStringDecoder._se_v1("").intern()).toString());
            com.igexin.net.connection.ConnectionManager.getInstance().dispatchTasks(packet.getClass().getName());
         }

         // A login result, check or response packet shows that the server answered, so the
         // reconnect delay is cleared, which lets scheduleDelayed schedule again, and the current
         // worker task is stopped.
         if(packet instanceof LoginResultPacket || packet instanceof CheckPacket || packet instanceof ResponseMessage) {
            PushConfig.reconnectDelay = 0L;
            WorkerManager.getInstance().getCurrentTask().stop();
         }

         if(action != null) {
            action.handle(packet);
         }

         // StatusTask is flushed after every non-null packet, including those with no registered
         // handler.
         StatusTask.getInstance().flush();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Sends packets to ConnectionManager and reacts to connect and disconnect requests; other event
    * types are ignored. It always returns false.
    */
   @Override
   public final boolean onEvent(Object event) {
      ConnectionManager connectionManager = PushCore.CoreHolder.getInstance().connectionManager;
      // Packets are passed on only when the core has a connection manager; a packet without one is
      // dropped silently.
      if(event instanceof BasePacket && connectionManager != null) {
         ConnectionManager.submitAction((BasePacket)event);
      } else if(event instanceof ConnectRequest) {
         DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
         // The current worker is started, the state is set to STOPPED and the worker is flushed.
         // Then ChannelEvent listeners are removed from the pool's event bus, when there is one,
         // before reconnect(false) runs.
         WorkerManager.getInstance().getCurrentTask().start();
         ServiceWorker worker = WorkerManager.getInstance().getCurrentTask();
         StateManager.getInstance().setState(StateManager.State.STOPPED);
         worker.flush();
         if(ConnectionManager.isNotReady()) {
            DebugLog.log(ConnectionManager.logPrefix + XorStringDecoder._se_v1("").intern());
         } else {
            DebugLog.log(ConnectionManager.logPrefix + XorStringDecoder._se_v1("").intern());
         }

         EventBus<EventListener> eventBus = ConnectionPool.getInstance().eventBus;
         if(eventBus != null) {
            eventBus.remove(ChannelEvent.class);
         }

         ConnectionManager.reconnect(false);
      } else if(event instanceof DisconnectRequest) {
         DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
         // The login flag and session are reset only once, even when several disconnect requests
         // arrive.
         if(PushConfig.loggedIn) {
            PushConfig.loggedIn = false;
            DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
            ConnectionSession.getInstance().reset();
         }

         // statusCode -1 is set on every disconnect, before the decision below about reconnecting.
         PushStatus.statusCode = -1;
         // A stopped core only logs. Otherwise the heartbeat is reset only when CryptoHelper is
         // initialised and autoReconnect is on; the other two paths just log their reason.
         if(PushConfig.stopped) {
            DebugLog.log(ConnectionManager.logPrefix + XorStringDecoder._se_v1("").intern());
            FileLogger.getInstance().write(XorStringDecoder._se_v1("").intern());
         } else if(CryptoHelper.isInitialized()) {
            if(PushConfig.autoReconnect) {
               ConnectionManager.resetHeartbeat();
            } else {
               DebugLog.log(ConnectionManager.logPrefix + XorStringDecoder._se_v1("").intern());
            }
         } else {
            DebugLog.log(ConnectionManager.logPrefix + XorStringDecoder._se_v1("").intern());
         }
      }

      return false;
   }

   @Override
   public final void onStop() {
   }

   /**
    * Queues at most one device report per call, with a daily cap on how often the task is queued.
    * Any Throwable, both here and inside the task, is swallowed.
    */
   public final void scheduleStatusUpload() {
      try {
         // counters are reset once a day has passed since install time
         if(System.currentTimeMillis() - PushConfig.lastTaskTime - 86400000L > 0L) {
            SettingsStore.getInstance().setBroadcastCount(0);
            SettingsStore.getInstance().updateLastTaskTime(System.currentTimeMillis());
         }

         // When reportCount is at most 5, setBroadcastCount is given reportCount + 1 and the
         // upload is queued; for example, reportCount 5 stores 6.
         if(PushConfig.reportCount <= 5) {
            SettingsStore.getInstance().setBroadcastCount(PushConfig.reportCount + 1);
            ConnectionPool.getInstance().submit(new OneShotTask() {
               private boolean firstRun = true;

               @Override
               public final void doWork() {
                  DeviceInfo.refresh();

                  try {
                     ClientInfo info = new ClientInfo();
                     long timestamp = info.timestamp;
                     JSONObject json = new JSONObject();
                     json.put(XorStringDecoder._se_v1("").intern(), info.sdkVersion == null ? "" : info.sdkVersion);
                     json.put(XorStringDecoder._se_v1("").intern(), info.appId == null ? "" : info.appId);
                     json.put(XorStringDecoder._se_v1("").intern(), info.appName == null ? "" : info.appName);
                     json.put(XorStringDecoder._se_v1("").intern(), info.channel == null ? "" : info.channel);
                     json.put(XorStringDecoder._se_v1("").intern(), info.sessionId == null ? "" : info.sessionId);
                     json.put(XorStringDecoder._se_v1("").intern(), info.appKey == null ? "" : info.appKey);
                     json.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                     json.put(XorStringDecoder._se_v1("").intern(), info.model == null ? "" : info.model);
                     String imsiKey = XorStringDecoder._se_v1("").intern();
                     StringBuilder imsiBuilder = new StringBuilder(XorStringDecoder._se_v1("").intern());
                     json.put(imsiKey, imsiBuilder.append(info.imsi == null ? "" : info.imsi).toString());
                     json.put(XorStringDecoder._se_v1("").intern(), info.region == null ? "" : info.region);
                     json.put(XorStringDecoder._se_v1("").intern(), info.appVersion == null ? "" : info.appVersion);
                     json.put(XorStringDecoder._se_v1("").intern(), info.osVersion == null ? "" : info.osVersion);
                     json.put(XorStringDecoder._se_v1("").intern(), info.deviceId == null ? "" : info.deviceId);
                     json.put(XorStringDecoder._se_v1("").intern(), DeviceInfo.getImsi());
                     json.put(XorStringDecoder._se_v1("").intern(), DeviceInfo.getRegion());
                     json.put(XorStringDecoder._se_v1("").intern(), TextUtils.isEmpty(info.extra) ? "" : info.extra);
                     json.put(XorStringDecoder._se_v1("").intern(), PushConfig.deviceToken == null ? "" : PushConfig.deviceToken);
                     String className = ProcessUtil.NetworkManager.getInstance().resolveClass(PushConfig.context).getName();
                     // The resolved class name is added only when it differs from the default,
                     // matching the rule in handleIntent.
                     if(!CoreConsts.defaultServiceName.equals(className)) {
                        json.put(XorStringDecoder._se_v1("").intern(), className);
                     }

                     ProcessUtil.NetworkManager.getInstance();
                     String processName = ProcessUtil.getCurrentProcess(PushConfig.context);
                     json.put(XorStringDecoder._se_v1("").intern(), processName);
                     json.put(XorStringDecoder._se_v1("").intern(), PushEnvChecker.isNotificationEnabled(PushConfig.context) ? 1 : 0);
                     // The encoded value has every match of a pattern removed with replaceAll
                     // before it is stored in the JSON.
                     json.put(XorStringDecoder._se_v1("").intern(), ByteCodec.encode(PushConfig.encodeSource, "").replaceAll(XorStringDecoder._se_v1("").intern(), ""));
                     // The device fields are nested inside a wrapper that adds a type and the
                     // ClientInfo timestamp. The same timestamp becomes the record time and the
                     // packet id.
                     JSONObject wrapper = new JSONObject();
                     wrapper.put(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                     wrapper.put(XorStringDecoder._se_v1("").intern(), String.valueOf(info.timestamp));
                     wrapper.put(XorStringDecoder._se_v1("").intern(), json);
                     String payload = wrapper.toString();
                     DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(payload)));
                     TaskStore store = TaskStore.getInstance();
                     // The record is stored only when TaskStore is available; the packet is sent
                     // either way.
                     if(store != null) {
                        // Stored as type 5 with the ClientInfo timestamp as send time, so
                        // resendCachedMessages can send it again after 20 seconds.
                        store.addTask(new TaskRecord(timestamp, payload, (byte)5, timestamp));
                     }

                     PushPacket packet = new PushPacket();
                     packet.typeFlags = 128;
                     packet.packetId = (int)timestamp;
                     packet.key = XorStringDecoder._se_v1("").intern();
                     packet.payload = payload;
                     packet.suffix = PushConfig.clientId;
                     PushCore.CoreHolder.getInstance().connectionManager.sendPushWithTimeout(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.clientId).toString(), packet, false);
                     // After the send, the stored counter is brought in line with syncId, and only
                     // when the two differ.
                     if(PushConfig.counter != PushConfig.syncId) {
                        SettingsStore.getInstance().updateCounter(PushConfig.syncId);
                     }
                  } catch (Throwable ignored) {
                  }
               }
            }, false, true);
         }
      } catch (Throwable ignored) {
      }

   }

   /** Lets the hourly clean-up start the batch feedback budget again and forget the sent keys of the last hour. */
   public static void cleanupCache() {
      long hourAgo = System.currentTimeMillis() - 3600000L;
      // removeIf on the values view removes whole map entries. Example: a key sent 61 minutes ago
      // is dropped, while one sent 59 minutes ago stays and still blocks a repeat.
      PushConfig.dedupMap.values().removeIf(time -> time < hourAgo);
      // Resetting pushCount to 0 reopens case 10 of handleCommand, which stops once the count
      // passes 200.
      PushConfig.pushCount = 0;
   }

   /** Drops the received tasks that were stopped. */
   public static void cleanupActionCache() {
      // removeIf on the values view removes the map entries whose bean reports isStop as true.
      PushConfig.taskMap.values().removeIf(PushTaskBean::isStop);
   }

   /**
    * Only runs cleanOldLogs, so it deletes old log files and clears no in-memory map.
    */
   public static void cleanupMessageCache() {
      cleanOldLogs();
   }
}
