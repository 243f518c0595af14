package com.igexin.push.core.dispatch;

// handles one kind of incoming packet (registered by command number in PushActionHandler)
public abstract class BaseAction {
	public abstract void init();

	public abstract boolean handle(Object message);

	public abstract void release();

	public abstract boolean isBlocking();
}
