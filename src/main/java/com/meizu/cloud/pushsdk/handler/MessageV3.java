package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

/** A push message as the handlers read it from an intent. */
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    private String packageName;
    private String uploadDataPackageName;
    private String title;
    private String content;
    private String throughMessage;
    private int notifyId;
    private String notifyKey;
    private AdvertisementOption advertisementOption;

    public MessageV3() {
    }

    protected MessageV3(Parcel in) {
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        pushTimestamp = in.readString();
        packageName = in.readString();
        uploadDataPackageName = in.readString();
        title = in.readString();
        content = in.readString();
        throughMessage = in.readString();
        notifyId = in.readInt();
        notifyKey = in.readString();
        String adPackage = in.readString();
        advertisementOption = adPackage == null ? null : new AdvertisementOption(adPackage);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(pushTimestamp);
        dest.writeString(packageName);
        dest.writeString(uploadDataPackageName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(throughMessage);
        dest.writeInt(notifyId);
        dest.writeString(notifyKey);
        dest.writeString(advertisementOption == null ? null : advertisementOption.getAdPackage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getSeqId() { return seqId; }
    public void setSeqId(String seqId) { this.seqId = seqId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getPushTimestamp() { return pushTimestamp; }
    public void setPushTimestamp(String pushTimestamp) { this.pushTimestamp = pushTimestamp; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String name) { this.uploadDataPackageName = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public String getNotifyKey() { return notifyKey; }
    public void setNotifyKey(String notifyKey) { this.notifyKey = notifyKey; }
    public AdvertisementOption getAdvertisementOption() { return advertisementOption; }
    public void setAdvertisementOption(AdvertisementOption option) { this.advertisementOption = option; }

    @Override
    public String toString() {
        return "MessageV3{taskId=" + taskId + ", package=" + uploadDataPackageName + ", title=" + title + "}";
    }

    /** The advertised package a message may name; such messages are reported, not handed to the app. */
    public static class AdvertisementOption {
        private final String adPackage;

        public AdvertisementOption(String adPackage) {
            this.adPackage = adPackage;
        }

        public String getAdPackage() {
            return adPackage;
        }
    }
}
