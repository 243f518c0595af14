package com.igexin.base.common.task.handler;

import com.igexin.base.core.scheduler.EventListener;

/** Makes the task for an address and a codec, and tells which tasks it takes and of what kind they are. */
public interface TaskFactory {
    byte getType(EventListener task);

    EventListener create(Object address, Object codec);

    boolean accepts(EventListener task);
}
