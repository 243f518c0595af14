package com.getui.gtc.task;

/** A job the {@link TaskScheduler} runs. */
public interface Task extends Runnable {
}
