package com.igexin.base.core.message;

import com.igexin.base.common.task.handler.Payload;

public abstract class AbstractMessage implements Payload {
	public abstract int getCmd();

	public abstract void reset();
}
