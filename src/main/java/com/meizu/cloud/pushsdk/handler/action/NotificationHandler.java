/*
 * Handles incoming push intents whose payload becomes a MessageV3 and turns each into a
 * notification, a scheduled alarm or an intent queued for NotificationService. The Object-typed
 * overrides adapt the base handler's generic hooks by casting to MessageV3 and calling the typed
 * methods here. shouldHandleIntent gates the intent and parseMessage2 builds the message.
 * resolveDisplayState then picks a display state. createNotification builds the notification,
 * choosing a style wrapper from the message's style codes. Display goes through
 * dispatchNotification(Object), handleNotification, dispatchNotification(MessageV3) and
 * displayNotification, so a subclass can take over any step of that chain.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushClientState;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.report.PushIntentQueue;
import com.meizu.cloud.pushsdk.notification.BaseNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.FallbackNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PurePictureStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.style2.BigPictureStyle;
import com.meizu.cloud.pushsdk.notification.style2.BigTextStyle;
import com.meizu.cloud.pushsdk.notification.style2.BaseStyle;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.notification.style.LargeIconStyle;
import com.meizu.cloud.pushsdk.notification.standard.StandardPictureStyle;
import com.meizu.cloud.pushsdk.notification.standard.StandardTextStyle;
import com.meizu.cloud.pushsdk.notification.style.VideoStyle;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; the context and the next handler in the chain are passed to the base
 * class and read back through getContext and getCallback.
 */
public class NotificationHandler extends IntentMessageHandler {
  public NotificationHandler(Context context, AbstractHandler nextHandler) {
    super(context, nextHandler);
  }

  /**
   * Reads one key from the message's self-define content parsed as JSON. Returns null when the
   * content is empty or null. It also returns null, after logging, when the content is not valid
   * JSON or lacks the key, because getString throws JSONException on a missing key.
   */
  private String getSelfDefineValue(MessageV3 message) {
    MzPushMessage pushMessage = MzPushMessage.fromMessageV3(message);
    String selfDefineContent = pushMessage.getSelfDefineContentString();
    if(!TextUtils.isEmpty(selfDefineContent)) {
      try {
        JSONObject jsonObject = new JSONObject(selfDefineContent);
        return jsonObject.getString(XorStringDecoder._se_v1("").intern());
      } catch (JSONException e) {
        DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
      }
    }
    return null;
  }

  @Override
  public int getMessageType() {
    return 4;
  }

  @Override
  public NotificationBuilder buildNotification(Object message) {
    return createNotification((MessageV3) message);
  }

  /**
   * A null builder means nothing is shown and the client is not told. dispatchToClient runs only
   * after showNotification has returned.
   */
  public void displayNotification(MessageV3 message, NotificationBuilder builder) {
    if (builder != null) {
      builder.showNotification(message);
      dispatchToClient(message);
    }
  }

  @Override
  public void dispatchNotification(Object message, NotificationBuilder builder){
    handleNotification((MessageV3) message, builder);
  }

  // Subclasses take over the display step as handleNotification or dispatchNotification(MessageV3, ...).
  public void handleNotification(MessageV3 message, NotificationBuilder builder) {
    dispatchNotification(message, builder);
  }

  /**
   * Default last step of the chain; overriding this skips displayNotification entirely.
   */
  public void dispatchNotification(MessageV3 message, NotificationBuilder builder) {
    displayNotification(message, builder);
  }

  /**
   * Same result as parseMessage, typed as MessageV3 for callers that need the concrete type.
   */
  public MessageV3 parseMessageV3(Intent intent) {
    return parseMessage2(intent);
  }


  @Override
  public boolean shouldHandleIntent(Intent intent) {
    String tag = XorStringDecoder._se_v1("").intern();
    DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
    if (!checkPermission(0, getPackageName(intent))) {
      return false;
    }
    String action = intent.getAction();
    if (XorStringDecoder._se_v1("").intern().equals(action)) {
      String pushPkg = getPushPackage(intent);
      if (XorStringDecoder._se_v1("").intern().equals(pushPkg)) {
        return true;
      }
    }
    String messageId = getPushPackage(intent);
    // The fallback applies only when getPushPackage yields an empty or null value. Then a string
    // extra is accepted if isPackageMatch accepts it.
    if (TextUtils.isEmpty(messageId)) {
      String aliasMessage = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
      if (!TextUtils.isEmpty(aliasMessage) && isPackageMatch(aliasMessage)) {
        DebugLogger.e(tag, XorStringDecoder._se_v1("").intern());
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean checkMessage(Object message, String aliasMessage) {
    return verifyMessage2((MessageV3) message, aliasMessage);
  }

  @Override
  public void onPreHandle(Object message){
    reportDisplayed((MessageV3) message);
  }

  public boolean verifyMessage2(MessageV3 message, String aliasMessage) {
    return verifyMessage(message, aliasMessage);
  }

  @Override
  public Object parseMessage(Intent intent){
    return parseMessage2(intent);
  }

  @Override
  public void onPostHandle(Object messageV3){
    reportClicked((MessageV3) messageV3);
  }

  @Override
  public int getDisplayState(Object message) {
    return resolveDisplayState((MessageV3) message);
  }

  /**
   * Sends the message's tracking fields, including its delayed-report millis, so the report can be
   * deferred by that amount.
   */
  public void reportDisplayed(MessageV3 message) {
    ReportUtil.trackDisplayed(getContext(),
        message.getUploadDataPackageName(),
        message.getDeviceId(),
        message.getTaskId(),
        message.getSeqId(),
        message.getPushTimestamp(),
        message.getDelayedReportMillis());
  }

  public void reportClicked(MessageV3 message) {
    ReportUtil.trackClicked(getContext(),
        message.getUploadDataPackageName(),
        message.getDeviceId(),
        message.getTaskId(),
        message.getSeqId(),
        message.getPushTimestamp(),
        message.getDelayedReportMillis());
  }

  @Override
  public void onShow(Object message){
    scheduleDisplay((MessageV3) message);
  }

  /**
   * Builds the base PushNotificationBuilder, lets the client callback customize it, then wraps it
   * in one style class chosen from the base and inner style codes. The wrapper therefore receives
   * the already customized builder. A null style, an unknown base style or an unknown inner layout
   * leaves the wrapper null and falls to FallbackNotificationBuilder, so the result is never null.
   */
  public NotificationBuilder createNotification(MessageV3 message) {
    PushNotificationBuilder builder = new PushNotificationBuilder(getContext());
    //get selfdefine value from message
		builder.setClickPackageName(getSelfDefineValue(message));

    getCallback().customizeBuilder(builder);
    BaseNotificationBuilder notificationBuilder = null;
    String tag = XorStringDecoder._se_v1("").intern();
    if (message.getNotificationStyle() != null) {
      int baseStyleCode = message.getNotificationStyle().getBaseStyle();
      if (BaseStyleModel.FLYME.getCode() == baseStyleCode) {
        int innerStyleCode = message.getNotificationStyle().getInnerStyle();
        if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new BaseStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new BigTextStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new BigPictureStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new VideoStyle(getContext(), builder);
        }
      } else if (BaseStyleModel.PURE_PICTURE.getCode() == baseStyleCode) {
        // Pure picture ignores the inner style code, unlike the other two base styles.
        notificationBuilder = new PurePictureStyle((getContext()), builder);
        DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
      } else if (BaseStyleModel.ANDROID.getCode() == baseStyleCode) {
        int innerStyleCode = message.getNotificationStyle().getInnerStyle();
        if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new LargeIconStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new StandardTextStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new StandardPictureStyle(getContext(), builder);
        } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyleCode) {
          DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
          notificationBuilder = new VideoStyle(getContext(), builder);
        }
      }
    }
    // Reached for every unmatched combination, for example base style ANDROID with an inner code
    // none of the four layouts use.
    if(notificationBuilder == null) {
      DebugLogger.e(tag, XorStringDecoder._se_v1("").intern());
      notificationBuilder = new FallbackNotificationBuilder(getContext(), builder);
    }
    return notificationBuilder;
  }

  @Override
  public void onClick(Object message){
    sendToNotificationService((MessageV3) message);
  }

  /**
   * Returns false only when the message names a URI package and that package is not installed. An
   * empty or null name counts as valid.
   */
  public boolean isUriPackageInstalled(MessageV3 message) {
    String pkgName = message.getUriPackageName();
    if (!TextUtils.isEmpty(pkgName) && !MzSystemUtils.isPackageInstalled(getContext(), pkgName)) {
      return false;
    }
    return true;
  }

  @Override
  public boolean isValid(Object message){
    return isUriPackageInstalled((MessageV3) message);
  }

  /**
   * Branches are checked in priority order and are exclusive. A bright-remind message with the
   * screen off gives 4. Otherwise an ad option with an install package decides alone, giving 5 or
   * 0, even if the message also has a timed-display setting. Only then is timed display checked. A
   * message matching none returns 0.
   */
  public int resolveDisplayState(MessageV3 message) {
    int state = 0;
    BrightRemindSetting brightRemindSetting = message.getBrightRemindSetting();
    if(brightRemindSetting != null && message.getBrightRemindSetting().getIsBrightRemind()
        && !MzSystemUtils.isInteractive(getContext())) {
      state = 4;
    } else if(null != message.getAdvertisementOption()
        && !TextUtils.isEmpty(message.getAdvertisementOption().getAdInstallPackage())) {
      // The timestamp is looked up for the ad package, while the report below uses the ad install
      // package.
      long installTime =
          PushPackageUtils.getPackageTimestamp(getContext(), message.getAdvertisementOption().getAdPackage());
      String tag = XorStringDecoder._se_v1("").intern();
      String msg = XorStringDecoder._se_v1("").intern() + installTime;
      DebugLogger.i(tag, msg);
      // display is delegated within 14 days (1209600000 ms) of the recorded time
      if(installTime != 0 && installTime + 1209600000L > System.currentTimeMillis()) {
        state = 5;
        ReportUtil.trackAdDisplay(getContext(),
            message.getAdvertisementOption().getAdInstallPackage(),
            message.getDeviceId(),
            message.getTaskId(),
            message.getSeqId(),
            message.getPushTimestamp());
      }
    } else if(message.getTimeDisplaySetting() != null
        && message.getTimeDisplaySetting().isTimeDisplay()) {
      // The end time is tested before the start time, so once it has passed the state is 1 even
      // though now is also past the start. Both times are parsed from strings with Long.valueOf.
      if(System.currentTimeMillis() > Long
          .valueOf(message.getTimeDisplaySetting().getEndShowTime())) {
        state = 1;
        ReportUtil.trackTimeDisplay(getContext(),
            XorStringDecoder._se_v1("").intern(),
            2200,
            message.getTaskId(),
            message.getDeviceId());
      } else if(System.currentTimeMillis() > Long
          .valueOf(message.getTimeDisplaySetting().getStartShowTime())) {
        state = 2;
        ReportUtil.trackTimeDisplay(getContext(),
            XorStringDecoder._se_v1("").intern(),
            2201,
            message.getTaskId(),
            message.getDeviceId());
      } else {
        // Now is at or before the start time, so the message is not yet due. Each of the three
        // outcomes reports its own code: 2200, 2201 or 2202.
        state = 3;
        ReportUtil.trackTimeDisplay(getContext(),
            XorStringDecoder._se_v1("").intern(),
            2202,
            message.getTaskId(),
            message.getDeviceId());
      }
    }
    return state;
  }

  /**
   * Builds the same intent shape as sendToNotificationService but delivers it through an alarm.
   * The delay is the wall-clock gap to startShowTime, added to elapsedRealtime so the alarm does
   * not shift if the wall clock changes later. Example: a start time 60,000 ms ahead gives delay
   * 60,000, logged as 60 seconds, and the alarm fires 60 s after scheduling.
   */
  public void scheduleDisplay(MessageV3 message) {
    AlarmManager alarmManager =
        (AlarmManager) getContext().getSystemService(XorStringDecoder._se_v1("").intern());
    Intent pushIntent = new Intent(getContext(), NotificationService.class);
    pushIntent.setPackage(message.getPackageName());
    pushIntent.addCategory(message.getPackageName());
    // The current-time data URI makes each intent distinct, because Intent.filterEquals compares
    // data. Without it, PendingIntents with the same request code 0 would match and reuse one
    // another.
    pushIntent.setData(Uri.parse(XorStringDecoder._se_v1("").intern() + System.currentTimeMillis()));
    pushIntent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    pushIntent.setAction(XorStringDecoder._se_v1("").intern());
    pushIntent.putExtra(XorStringDecoder._se_v1("").intern(), message);
    pushIntent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    int flag = MinSdkChecker.isSupportSetDrawableSmallIcon() ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
    PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, pushIntent, flag);
    String startShowTime = message.getTimeDisplaySetting().getStartShowTime();
    SimpleDateFormat sdf = new SimpleDateFormat(XorStringDecoder._se_v1("").intern());
    // The formatted start time is used only in the log line below.
    String post = !TextUtils.isEmpty(startShowTime) ?
        sdf.format(new Date(Long.valueOf(startShowTime))) : null;
    // A start time already passed gives a negative delay, which sets the alarm in the past, and
    // AlarmManager fires such alarms right away.
    long delay = Long.valueOf(startShowTime) - System.currentTimeMillis();
    String log = XorStringDecoder._se_v1("").intern() + delay / 1000 + XorStringDecoder._se_v1("").intern() + post;
    String tag = XorStringDecoder._se_v1("").intern();
    DebugLogger.i(tag, log);
    if(alarmManager != null) {
      DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
      alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime() + delay,
          pendingIntent);
    } else if (alarmManager != null) {
      DebugLogger.i(tag, XorStringDecoder._se_v1("").intern());
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime()
              + delay, pendingIntent);
    }
  }

  /**
   * Hands the intent to the shared PushIntentQueue under the message's upload package name instead
   * of starting the service directly. When PushClientState has no queue, the intent is dropped
   * without any log.
   */
  public void sendToNotificationService(MessageV3 message) {
    Intent intent = new Intent(getContext(), NotificationService.class);
    intent.setPackage(message.getPackageName());
    intent.addCategory(message.getPackageName());
    intent.setData(Uri.parse(XorStringDecoder._se_v1("").intern() + System.currentTimeMillis()));
    intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
    intent.setAction(XorStringDecoder._se_v1("").intern());
    intent.putExtra(XorStringDecoder._se_v1("").intern(), message);
    intent.putExtra(XorStringDecoder._se_v1("").intern(),
        XorStringDecoder._se_v1("").intern());
    PushIntentQueue client = PushClientState.getInstance(getContext()).getIntentQueue();
    if(client != null) {
      client.enqueue(intent, message.getUploadDataPackageName());
    }
  }

  /**
   * The push package decides which of two extras holds the message payload. Intent metadata and
   * that payload are then combined by MessageV3.parse, with this app's own package name as the
   * first argument.
   */
  public MessageV3 parseMessage2(Intent intent) {
    String pushPkg = getPushPackage(intent);
    String dataStr = intent
        .getStringExtra(XorStringDecoder._se_v1("").intern().equals(pushPkg) ?
            XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
    return MessageV3
        .parse(getContext().getPackageName(), getPackageName(intent), getTimestamp(intent),
            getAppId(intent), getMessageId(intent), getTaskId(intent), dataStr,
            getBooleanFlag(intent), getLongFlag(intent));
  }
}
