/*
 * Computes the wait before the next reconnect attempt. It returns a fixed 1200000 ms when
 * reconnecting is not allowed, and otherwise a delay that grows with each call. Each call
 * refreshes PushConfig.networkAvailable and writes the grown delay back to
 * PushConfig.reconnectDelay, so repeated calls build on shared state.
 */
package com.igexin.push.dispatch;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushEnvChecker;

public final class ReconnectBackoff implements BackoffPolicy {

	public static final String EMPTY = "";

	@Override
	public final long getDelay() {
		boolean inQuietHours = PushEnvChecker.isInQuietHours(System.currentTimeMillis());
		boolean isExpired = PushEnvChecker.isExpired();
		PushConfig.networkAvailable = PushEnvChecker.isNetworkConnected();
		boolean pushEnabled = PushConfig.pushEnabled;
		boolean connectEnabled = PushConfig.connectEnabled;
		boolean networkAvailable = PushConfig.networkAvailable;
		DebugLog
				.logMessage(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(PushConfig.pushEnabled).append(XorStringDecoder._se_v1("").intern())
				.append(PushConfig.connectEnabled).append(XorStringDecoder._se_v1("").intern()).append(inQuietHours).append(XorStringDecoder._se_v1("").intern())
				.append(isExpired).append(XorStringDecoder._se_v1("").intern()).append(PushConfig.networkAvailable).toString());
		// All five checks must pass: network up, push and connect enabled, outside quiet hours,
		// and isExpired true. If any fails, the stored delay is left unchanged.
		boolean flagAll = PushConfig.networkAvailable && PushConfig.pushEnabled && PushConfig.connectEnabled && !inQuietHours && isExpired;
		if (!(flagAll)) {
			Object[] objArray = new Object[0];
			DebugLog.log(XorStringDecoder._se_v1("").intern(), objArray);
			return 1200000L;
		}
		// 逐步增加重连间隔，最长 1200000 毫秒
		long delay = PushConfig.reconnectDelay;
		// The step size depends on the current value. A value of 0 or less becomes 1, then 1 to
		// 151 to 301 to 801. After that the step is +500 up to 10000, +1500 up to 30000, and then
		// +120000, for example 31500 to 151500.
		delay = (delay <= 0L ? 1
				: (delay + (delay <= 300L ? 150
				: (delay <= 10000L ? 500
				: (delay <= 30000L ? 1500 : 120000)))));
		delay = delay > 1200000L ? 1200000L : delay;
		PushConfig.reconnectDelay = delay;
		String str = String.valueOf(delay);
		DebugLog.logMessage(XorStringDecoder._se_v1("").intern().concat(str));
		return delay;
	}
}
