package com.igexin.base.core.scheduler.event;

/** Told when a scheduled task has finished. */
public interface TaskCallback {
    void onTaskDone(Object task);
}
