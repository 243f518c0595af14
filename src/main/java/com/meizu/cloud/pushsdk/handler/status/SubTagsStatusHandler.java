/*
 * Recognizes an intent carrying a subscription-tags status, turns it into a SubTagsStatus and
 * hands it to the callback's onSubTagsStatus. The Object-typed parseMessage and notifyStatus
 * overrides only delegate to or cast for the typed methods, so a non-SubTagsStatus object passed
 * to notifyStatus throws ClassCastException.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

/**
 * 解析出status对象
 */
public class SubTagsStatusHandler extends IntentMessageHandler {
	public SubTagsStatusHandler(Context context, AbstractHandler handler) {
		super(context, handler);
	}

	@Override
	public int getMessageType() {
		return 2048;
	}

	public void notifyStatus(SubTagsStatus message, NotificationBuilder notification) {
		// Nothing is sent when no callback is set or the status is null; the notification builder
		// is not used.
		if (getCallback() != null && message != null) {
			getCallback().onSubTagsStatus(getContext(), message);
		}
	}

	@Override
	public void notifyStatus(Object message, NotificationBuilder notification) {
		notifyStatus((SubTagsStatus) message, notification);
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

	public SubTagsStatus parseStatus(Intent intent) {
		String message = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
		// A non-empty string extra is parsed by MessageParser; if it is null or empty, the
		// serializable extra is used instead, which may be null.
		if (!TextUtils.isEmpty(message)) {
			return MessageParser.parseSubTagsStatus(message);
		} else {
			SubTagsStatus subTagsStatus = (SubTagsStatus) intent.getSerializableExtra(XorStringDecoder._se_v1("").intern());
			return subTagsStatus;
		}
	}
}
