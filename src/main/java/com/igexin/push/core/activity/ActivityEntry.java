package com.igexin.push.core.activity;

// an activity launch held in ActivityCache until PushActivity takes it
public class ActivityEntry {
	private final Long id;
	private final String taskId;

	public ActivityEntry(Long id, String taskId) {
		this.id = id;
		this.taskId = taskId;
	}

	public Long getId() {
		return id;
	}

	public String getTaskId() {
		return taskId;
	}
}
