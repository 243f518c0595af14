package com.igexin.base.core.task;

/** The base of request descriptions that a task carries out. */
public abstract class BaseEvent {
    public void onStart() {
    }
}
