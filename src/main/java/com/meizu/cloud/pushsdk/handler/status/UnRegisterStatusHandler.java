/*
 * Recognizes an unregister status intent, builds an UnRegisterStatus from it and hands it to the
 * callback's onUnRegisterStatus. Parsing has a side effect: a successful unregister stores "" as
 * this app's push id through PushPackageUtils, and this happens on each parse, before any callback
 * is told.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PushPackageUtils;

/**
 * 解析出UnRegisterStatus对象
 */
public class UnRegisterStatusHandler extends IntentMessageHandler {


	public UnRegisterStatusHandler(Context context, AbstractHandler handler) {
		super(context, handler);
	}

	@Override
	public int getMessageType() {
		// Message type of this handler.
		return 1024;
	}


	public void notifyStatus(UnRegisterStatus status, NotificationBuilder notification) {
		// Nothing is sent when no callback is set or the status is null.
		if (getCallback() != null && status != null) {
			getCallback().onUnRegisterStatus(getContext(), status);
		}
	}

	@Override
	public void notifyStatus(Object status, NotificationBuilder notification) {
		notifyStatus((UnRegisterStatus) status, notification);
	}

	@Override
	public boolean matchesIntent(Intent intent) {
		DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		String intentAction = intent.getAction();
		// Both the action and the push package must equal the decoded constants.
		if (XorStringDecoder._se_v1("").intern().equals(intentAction)) {
			String packageName = getPushPackage(intent);
			if (XorStringDecoder._se_v1("").intern().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object parseMessage(Intent intent) {
		return parseStatus(intent);
	}

	public UnRegisterStatus parseStatus(Intent intent) {
		UnRegisterStatus unRegisterStatus;
		String message = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
		// The string extra wins when non-empty; otherwise the serializable extra is cast, giving
		// null if absent and ClassCastException if it holds another type.
		if (!TextUtils.isEmpty(message)) {
			unRegisterStatus = MessageParser.parseUnRegisterStatus(message);
		} else {
			unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
		}
		// The stored push id changes only for a non-null status that reports success, and only for
		// this app's own package name.
		if (unRegisterStatus != null && unRegisterStatus.isUnRegisterSuccess()){
			PushPackageUtils.putPushId(getContext(), "", getContext().getPackageName());
		}
		return unRegisterStatus;
	}
}
