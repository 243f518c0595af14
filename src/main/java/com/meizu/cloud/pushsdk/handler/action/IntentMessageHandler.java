/*
 * Base class for push handlers that take an Intent, decide whether to accept it, parse it into a
 * message of type T, and route it by an integer display state. handle() drives the flow:
 * canHandle, parseMessage, checkMessage, onPreHandle, a switch on getType, isValid, then
 * setupNotification and onPostHandle. Most steps are chains of overridable methods that end in a
 * default of false, 0, true or nothing, so a subclass can plug in by overriding any link of a
 * chain. verifyMessage checks a MessageV3 against a stored per-package token, a one-time package
 * flag, or a freshly requested token. Other helpers read Intent extras with fallbacks and clear or
 * report notifications, all through the application context captured at construction.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushClientState;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.model.MessageVerifier;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.networking.http.HttpClient;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.client.PlatformClient;
import com.meizu.cloud.pushsdk.util.EncryptUtils;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

import org.json.JSONObject;

public abstract class IntentMessageHandler<T> implements MessageHandler{
	/**
	 * Holds the application context rather than the caller's, so a long-lived handler does not
	 * keep the caller's component alive; every helper below uses it.
	 */
	private Context appContext;
	/**
	 * Receives onNotificationArrived in dispatchToClient; the constructor does not check it for
	 * null.
	 */
	private AbstractHandler callback;
	/**
	 * Maps processor type codes, powers of two from 2 to 1048576, to the text logged at the start
	 * of handle; a code with no entry, such as the default 0 from getMessageType, yields null,
	 * which string concatenation logs as "null".
	 */
	private SparseArray<String> errorMessages;

	public IntentMessageHandler(Context context, AbstractHandler handler) {
		// A null context is rejected here, before getApplicationContext would be called on it.
		if(context == null) {
			throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
		} else {
			this.appContext = context.getApplicationContext();
			this.callback = handler;
			this.errorMessages = new SparseArray<>();
			// SparseArray keeps its keys sorted, so the order of these puts (8 after 32, 2048
			// before 1024) does not matter.
			this.errorMessages.put(2, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(4, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(16, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(32, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(8, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(64, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(128, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(256, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(512, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(2048, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(1024, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(4096, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(8192, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(16384, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(32768, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(65536, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(131072, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(262144, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(524288, XorStringDecoder._se_v1("").intern());
			this.errorMessages.put(1048576, XorStringDecoder._se_v1("").intern());
		}
	}
	
	private String getDescription(int type) {
		return this.errorMessages.get(type);
	}

	/**
	 * Passes only when no token is stored for the package, the given token equals one fixed value,
	 * and the package flag is set; with a stored token it always returns false, leaving the
	 * decision to verifyToken.
	 */
	private boolean checkPackageState(String appToken, MessageV3 message, String token) {
		if(TextUtils.isEmpty(appToken)) {
			if(!XorStringDecoder._se_v1("").intern().equals(token)) {
				DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
				return false;
			}

			boolean flag = PushPackageUtils.getPackageFlag(this.getContext(), message.getPackageName());
			if(flag) {
				// Clearing the flag makes this pass one-shot: a second call with the same inputs
				// finds the flag off and returns false.
				PushPackageUtils.setPackageFlag(this.getContext(), message.getPackageName(), false);
				return true;
			}

			DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		} else {
			DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		}

		return false;
	}

	/**
	 * An empty token fails without decrypting; otherwise the token is decrypted with the appId as
	 * key, and MessageVerifier.verify checks the result against the message.
	 */
	private boolean verifyToken(String appToken, MessageV3 message, String appId) {
		if(TextUtils.isEmpty(appToken)) {
			DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		} else {
			String decrypted = EncryptUtils.decrypt(appToken, appId);
			DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + decrypted);
			boolean verified = MessageVerifier.verify(decrypted, message);
			DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + verified);
			return verified;
		}
	}

	// Requests the token up to twice, stopping at the first non-empty result.
	private String fetchToken() {
		// Stays null if both attempts come back empty, which makes the following verifyToken call
		// fail.
		String token = null;
		for(int i = 0; i < 2; ++i) {
			token = requestToken();
			if(!TextUtils.isEmpty(token)) {
				break;
			}
		}
		return token;
	}
	/**
	 * Default builds nothing, so handle passes null to setupNotification unless a subclass
	 * overrides this.
	 */
	public NotificationBuilder buildNotification(T message) {
		return null;
	}

	/**
	 * Only messages carrying an advertisement package get past this check; with no
	 * NotificationController, or if no NotificationModel can be built, nothing is reported.
	 */
	public void reportAdvertisement(Context context, MessageV3 message) {
		if(message.getAdvertisementOption() == null || TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
			return;
		}

		NotificationController notificationController = PushClientState.getInstance(context).getNotificationController();
		if(notificationController != null) {
			NotificationModel notificationModel = NotificationModel.from(message);
			if(notificationModel != null) {
				notificationController.report(notificationModel.getNotifyId());
			}
		}

	}

	/**
	 * Advertisement messages stop here, the reverse of reportAdvertisement. On systems where
	 * isSupportSetDrawableSmallIcon is false, the callback is invoked directly; otherwise a
	 * broadcast is sent only if the upload-data package's process is running, and nothing happens
	 * if it is not.
	 */
	public void dispatchToClient(MessageV3 message) {
        if (message != null && message.getAdvertisementOption() != null
                && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return;
        }

        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            getCallback().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        } else if(MzSystemUtils.isRunningProcess(getContext(), message.getUploadDataPackageName())) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + message.getUploadDataPackageName());
            Intent intent = new Intent();
            // Receivers that support it get the message as a serialized string; others get the
            // MessageV3 object itself under a different key.
            if(MinSdkChecker.isSupportTransmitMessageValue(this.appContext, message.getUploadDataPackageName())) {
                String messageStr = MessageSerializer.serialize(message);
                intent.putExtra(XorStringDecoder._se_v1("").intern(), messageStr);
            } else {
                intent.putExtra(XorStringDecoder._se_v1("").intern(), message);
            }

            intent.putExtra(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            Context context = this.getContext();
            String uploadDataPackageName = message.getUploadDataPackageName();
            String permission = XorStringDecoder._se_v1("").intern();
            // The broadcast is sent to the upload-data package with a permission attached, so only
            // receivers holding that permission get it.
            MzSystemUtils.sendMessageFromBroadcast(context, intent, permission, uploadDataPackageName);
        }

    }

	/**
	 * handle calls this with whatever buildNotification returned, which is null by default; the
	 * chain below ends in the empty notifyStatus.
	 */
	public void setupNotification(T message, NotificationBuilder builder) {
		dispatchNotification(message, builder);
	}

	// The handlers name their steps in several ways; each name leads on to the next until one is overridden.
	public void dispatchNotification(T message, NotificationBuilder builder) {
		dispatchMessage(message, builder);
	}

	public void dispatchMessage(T message, NotificationBuilder builder) {
		notifyStatus(message, builder);
	}

	public void notifyStatus(T message, NotificationBuilder builder) {
	}

	@Override
	public boolean canHandle(Intent intent) {
		return matchesIntent(intent);
	}

	public boolean matchesIntent(Intent intent) {
		return matchIntent(intent);
	}

	public boolean matchIntent(Intent intent) {
		return shouldHandleIntent(intent);
	}

	public boolean shouldHandleIntent(Intent intent) {
		return false;
	}

	@Override
	public int getProcessorType() {
		return getType();
	}

	public int getType() {
		return getMessageType();
	}

	public int getMessageType() {
		return 0;
	}

	/**
	 * Default 0 takes case 0 in handle, where handled is true and needReport stays true, so an
	 * unmodified subclass builds a notification whenever isValid holds.
	 */
	public int getDisplayState(T message) {
		return 0;
	}

	public void onMessageHandled(T message) {
	}

	/**
	 * Type 0 reads the notification switch, type 1 the message switch; any other type returns true
	 * without a lookup.
	 */
	public boolean checkPermission(int type, String packageName) {
	    boolean enabled = true;
        if(type == 0) {
            enabled = PushPackageUtils.isNotificationSwitchOn(this.getContext(), packageName);
        } else if(type == 1) {
            enabled = PushPackageUtils.isMessageSwitchOn(this.getContext(), packageName);
        }

        DebugLogger.i(XorStringDecoder._se_v1("").intern(), packageName + (type == 0?XorStringDecoder._se_v1("").intern(): XorStringDecoder._se_v1("").intern()) + enabled);
        return enabled;
	}

    /**
     * Checks run from cheapest to most costly: an empty message key fails at once, then the stored
     * token with its one-time flag, then the stored token itself, and last a fresh token from up
     * to two requests. Being final, this order cannot be changed by subclasses.
     */
    public final boolean verifyMessage(MessageV3 message, String token) {
        String appId = MessageVerifier.getMessageKey(message);

        String appToken;
        if(TextUtils.isEmpty(appId)) {
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        } else {
            appToken = PushPackageUtils.getPackageToken(this.getContext(), message.getPackageName());
            DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + appToken);
            if(this.checkPackageState(appToken, message, token)) {
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return true;
            } else if(this.verifyToken(appToken, message, appId)) {
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                return true;
            } else {
                // Reached when the stored token is missing or fails; the fresh token replaces the
                // stored one only after it verifies, so a failed fetch leaves the old stored token
                // in place.
                appToken = this.fetchToken();
                DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + appToken);
                if(this.verifyToken(appToken, message, appId)) {
                    PushPackageUtils.setPackageToken(this.getContext(), message.getPackageName(), appToken);
                    DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    return true;
                } else {
                    DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
                    return false;
                }
            }
        }
    }

	public boolean checkMessage(T message, String pushPackage) {
		return true;
	}

	/**
	 * Compares this app's package name with one string field of the JSON; malformed JSON or a
	 * missing field throws inside the try and yields false.
	 */
	public boolean isPackageMatch(String content) {
	    try {
            JSONObject json = new JSONObject(content);
            return this.getContext().getPackageName().equals(json.getString(XorStringDecoder._se_v1("").intern()));
        } catch (Exception exception) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
            return false;
        }
	}

	public String requestToken() {
	    // Sends a single GET request to a fixed address and casts its result to String before
	    // TokenResponse extracts the token.
	    HttpResponse response = HttpClient.get(XorStringDecoder._se_v1("").intern()).build().execute();
	    MessageVerifier.TokenResponse tokenResponse = new MessageVerifier.TokenResponse((String)response.getResult());
	    return tokenResponse.getToken();
	}

	/**
	 * Returns "" unless the nested object holds a non-empty value under the key; JSON errors are
	 * logged and also give "".
	 */
	public String parseContent(String content) {
	    String key = XorStringDecoder._se_v1("").intern();
	    String value ="";

        try {
            JSONObject pushData = new JSONObject(content);
            JSONObject payload = pushData.getJSONObject(XorStringDecoder._se_v1("").intern());
            // The has check keeps a missing key from reaching getString, which would throw and be
            // logged as a parse error.
            if(payload.has(key) && !TextUtils.isEmpty(payload.getString(key))) {
                value = payload.getString(key);
            }
        } catch (Exception exception) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
		return value;
	}

	/**
	 * Where isSupportSetDrawableSmallIcon is false, the notification is cleared locally; otherwise
	 * PlatformClient is asked to clear it, by key when there is one and by notify id when there is
	 * not.
	 */
	public void reportMessageState(MessageV3 message) {
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            clearNotification(message);
            return;
        }

        NotificationModel notificationModel = NotificationModel.from(message);
        if(notificationModel != null) {
            DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyId() + XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyKey());
            if(!TextUtils.isEmpty(notificationModel.getNotifyKey())) {
                PlatformClient.getInstance(this.getContext()).clearNotifyByKey(message.getUploadDataPackageName(), notificationModel.getNotifyKey());
            } else {
                PlatformClient.getInstance(this.getContext()).clearNotifyByIds(message.getUploadDataPackageName(), new int[]{notificationModel.getNotifyId()});
            }
        }
    }

	/**
	 * Runs for every message that passed checkMessage, before the type switch, whatever its type.
	 */
	public void onPreHandle(T message) {
		reportMessage(message);
	}

	public void reportMessage(T message) {
	}

	@Override
	public boolean handle(Intent intent) {
		if(!this.canHandle(intent)) {
			return false;
		} else {
			boolean handled = false;
			// Only types that are handled but neither shown, clicked nor ignored go on to build a notification
			boolean needReport = true;
			// Looked up by processor type, not by the message's display state used in the switch
			// below.
			String logMessage = XorStringDecoder._se_v1("").intern() + this.getDescription(this.getProcessorType());
			DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
			T message = this.parseMessage(intent);
			// The default checkMessage accepts everything; the push package is read from the
			// Intent extras for subclasses to compare.
			if(!this.checkMessage(message, this.getPushPackage(intent))) {
				DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
				return false;
			} else {
				DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + message);
				this.onPreHandle(message);
				// Example outcomes: 0 and 2 return true and may build a notification; 1 and 5
				// return false; 3 and 4 run onShow or onClick and return true without a
				// notification; any other value returns false.
				switch(this.getType(message)) {
					case 0:
						logMessage = XorStringDecoder._se_v1("").intern();
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
						handled = true;
						break;
					case 1:
						logMessage = XorStringDecoder._se_v1("").intern();
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
						needReport = false;
						break;
					case 2:
						logMessage = XorStringDecoder._se_v1("").intern();
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
						handled = true;
						break;
					case 3:
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
						this.onShow(message);
						needReport = false;
						handled = true;
						break;
					case 4:
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
						this.onClick(message);
						needReport = false;
						handled = true;
						break;
					case 5:
						logMessage = XorStringDecoder._se_v1("").intern();
						DebugLogger.i(XorStringDecoder._se_v1("").intern(), logMessage);
						needReport = false;
						break;
					default:
						needReport = false;
				}

				// Evaluated for every type, but it only gates notification setup; it never changes
				// the return value.
				boolean valid = this.isValid(message);
				DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + valid);
				if(handled && needReport && valid) {
					this.setupNotification(message, this.buildNotification(message));
					this.onPostHandle(message);
					DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
				}

				// A type 0 message for which isValid is false still returns true here, although no
				// notification was built.
				return handled;
			}
		}
	}

	public AbstractHandler getCallback() {
		return this.callback;
	}

	/**
	 * Subclasses turn the Intent into their message type; the result goes straight to
	 * checkMessage, which by default accepts it without checks.
	 */
	public abstract T parseMessage(Intent intent);
	
	/**
	 * A notify key, if present, selects setRingtone; otherwise the notification is cancelled by
	 * its numeric id.
	 */
	public void clearNotification(MessageV3 message) {
		NotificationModel notificationModel = NotificationModel.from(message);
		if(notificationModel != null) {
			DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyKey() + XorStringDecoder._se_v1("").intern() + notificationModel.getNotifyId());
			if(!TextUtils.isEmpty(notificationModel.getNotifyKey())) {
				NotificationHelper.setRingtone(this.getContext(), message.getUploadDataPackageName(), notificationModel.getNotifyKey());
			} else {
				NotificationHelper.cancelNotification(this.getContext(), message.getUploadDataPackageName(), notificationModel.getNotifyId());
			}

		}
	}

	/**
	 * Called only after a notification has been set up in handle; it forwards to onMessageHandled,
	 * which does nothing by default.
	 */
	public void onPostHandle(T message) {
		onMessageHandled(message);
	}

	public int getType(T message) {
		return getDisplayState(message);
	}

	public Context getContext() {
		return this.appContext;
	}

	/**
	 * Falls back to the device id when the Intent is null or the extra is missing or empty, and
	 * logs that fallback as an error.
	 */
	public String getAppId(Intent intent) {
		String appId = null;
		if(intent != null) {
			appId = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
		}

		if(TextUtils.isEmpty(appId)) {
			appId = DeviceIdHelper.getDeviceId(this.getContext());
			DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + appId);
		}

		return appId;
	}

	/**
	 * Unlike getAppId, this does not accept a null Intent.
	 */
	public String getMessageId(Intent intent) {
		return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
	}

	public void onShow(T message) {
	}

	public String getTaskId(Intent intent) {
		return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
	}

	public void onClick(T message) {
	}

	public String getPackageName(Intent intent) {
		String packageName = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
		// A missing or empty extra falls back to this app's own package name.
		return TextUtils.isEmpty(packageName)?this.getContext().getPackageName():packageName;
	}

	public boolean isValid(T message) {
		return true;
	}

	public String getTimestamp(Intent intent) {
		String timestamp = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
		DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + timestamp);
		// Without the extra, the current time in whole seconds is used, e.g. 1234567890123 ms
		// becomes "1234567890".
		return TextUtils.isEmpty(timestamp)?String.valueOf(System.currentTimeMillis() / 1000L):timestamp;
	}

	public boolean getBooleanFlag(Intent intent) {
		// Gives false when the extra is absent.
		boolean flag = intent.getBooleanExtra(XorStringDecoder._se_v1("").intern(), false);
		DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + flag);
		return flag;
	}

	public long getLongFlag(Intent intent) {
		// Gives 0 when the extra is absent.
		long flag = intent.getLongExtra(XorStringDecoder._se_v1("").intern(), 0L);
		DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + flag);
		return flag;
	}

	public String getPushPackage(Intent intent) {
		// Gives null when the extra is absent; handle passes the value to checkMessage.
		return intent.getStringExtra(XorStringDecoder._se_v1("").intern());
	}
}
