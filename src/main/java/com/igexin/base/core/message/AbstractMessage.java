package com.igexin.base.core.message;

public abstract class AbstractMessage {
	public abstract int getCmd();

	public abstract void reset();
}
