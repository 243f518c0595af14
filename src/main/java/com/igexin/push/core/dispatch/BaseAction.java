package com.igexin.push.core.dispatch;

// handles one kind of incoming packet (registered by command number in PushActionHandler)
public abstract class BaseAction {
	public void init() {
	}

	public boolean handle(Object message) {
		return false;
	}

	public void release() {
	}

	public boolean isBlocking() {
		return false;
	}
}
