package com.igexin.push.dispatch;

// how long the client waits before its next connect attempt
public interface BackoffPolicy {
	long getDelay();
}
