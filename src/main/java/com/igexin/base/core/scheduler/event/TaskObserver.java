package com.igexin.base.core.scheduler.event;

/** Told, under the observer id that it was set with, when a task's state changes. */
public interface TaskObserver {
    void onStatus(int observerId, byte status);
}
