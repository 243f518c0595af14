/*
 * Reads a MessageV3 parcelable from a matching push intent and reports it through ReportUtil. The
 * generic NotificationHandler hooks each delegate to a typed method: parseMessage goes to
 * parseMessage2, onPreHandle to reportDisplayed, onPostHandle to reportClicked and getType to
 * resolveDisplayState. Only the post-handle step sends a report; the pre-handle step just logs.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.AbstractHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.util.ReportUtil;

/**
 * 解析出messageV3对象
 */
public class MessageV3ReportHandler extends NotificationHandler {
	public MessageV3ReportHandler(Context context, AbstractHandler handler) {
		super(context, handler);
	}

	@Override
	public int getMessageType() {
		// Message type of this handler, a single bit (1 << 19).
		return 524288;
	}

	@Override
	public boolean matchesIntent(Intent intent) {
		DebugLogger.i(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		String intentAction = intent.getAction();
		// An intent matches only when both its action and its push package equal the decoded
		// constants; any other action or package gives false.
		if (XorStringDecoder._se_v1("").intern().equals(intentAction)) {
			String packageName = getPushPackage(intent);
			if (XorStringDecoder._se_v1("").intern().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPreHandle(Object messageV3) {
		reportDisplayed((MessageV3) messageV3);
	}

	@Override
	public Object parseMessage(Intent intent) {
		return parseMessage2(intent);
	}


	@Override
	public void onPostHandle(Object messageV3) {
		reportClicked((MessageV3) messageV3);
	}

	@Override
	public int getType(Object messageV3) {
		return resolveDisplayState((MessageV3) messageV3);
	}

	@Override
	public void reportDisplayed(MessageV3 forwardMessage) {
		DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
	}

	@Override
	public void reportClicked(MessageV3 forwardMessage) {
		// Passes the message's upload package, device id, task id, seq id, push timestamp and
		// delayed-report millis to ReportUtil; a null message here throws NullPointerException.
		ReportUtil.reportMessage(getContext(), forwardMessage.getUploadDataPackageName(), forwardMessage.getDeviceId(),
				forwardMessage.getTaskId(), forwardMessage.getSeqId(), forwardMessage.getPushTimestamp(), forwardMessage.getDelayedReportMillis());
	}

	@Override
	public int resolveDisplayState(MessageV3 forwardMessage) {
		// Every message is given display state 0.
		return 0;
	}

	@Override
	public MessageV3 parseMessage2(Intent intent) {
		// Returns null when the intent has no such extra.
		return intent.getParcelableExtra(XorStringDecoder._se_v1("").intern());
	}
}
