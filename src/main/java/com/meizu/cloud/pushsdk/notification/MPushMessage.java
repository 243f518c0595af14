package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/** A notification message as the push service hands it over whole; data is the message JSON. */
public class MPushMessage implements Serializable {
    private final String taskId;
    private final String data;

    public MPushMessage(String taskId, String data) {
        this.taskId = taskId;
        this.data = data;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getData() {
        return data;
    }
}
