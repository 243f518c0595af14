/*
 * Copies the fields an app callback receives from a MessageV3: title, content, task id, package
 * and self-defined content. The copy is a separate object from the message.
 */
package com.meizu.cloud.pushsdk.handler;

/** The view of a notification message handed to the app's callback. */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String packageName;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.taskId = message.getTaskId();
        // Filled from the upload-data package name, not from MessageV3.getPackageName.
        pushMessage.packageName = message.getUploadDataPackageName();
        // Null when the message data had no selfDefineContent key.
        pushMessage.selfDefineContentString = message.getSelfDefineContentString();
        return pushMessage;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTaskId() { return taskId; }
    public String getPackageName() { return packageName; }
    public String getSelfDefineContentString() { return selfDefineContentString; }
}
