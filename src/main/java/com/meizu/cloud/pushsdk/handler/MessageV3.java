/*
 * Holds one push message: the ids and packages it arrived with, plus settings read from its JSON
 * data string. Both parse factories set the ids directly and then pass the data to setData.
 * setData fills the title, content, notify id and key, and the notification setting objects. A
 * parcel carries the ids and the raw data, and the receiving side rebuilds the settings by running
 * setData again. Handlers and notification builders read the result through the getters.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import org.json.JSONObject;

/** A push message as the handlers read it from an intent. */
public class MessageV3 implements Parcelable {
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    /**
     * Compared with the decrypted app token in MessageVerifier.verify. Reports and the app
     * callback use uploadDataPackageName instead.
     */
    private String packageName;
    private String uploadDataPackageName;
    private String title;
    private String content;
    /**
     * Never read from the data. It is set only through its setter and travels in the parcel.
     */
    private String throughMessage;
    private int notifyId;
    private String notifyKey;
    private AdvertisementOption advertisementOption;
    /**
     * Taken from the first parse factory and carried through the parcel. Nothing in setData
     * touches it.
     */
    private long delayedReportMillis;
    /**
     * The raw JSON is kept so it can be parceled and re-read later, for example by MessageV4 for
     * the video part.
     */
    private String data;
    private String uriPackageName;
    private String selfDefineContentString;
    private NotificationStyle notificationStyle;
    private AppIconSetting appIconSetting;
    private BrightRemindSetting brightRemindSetting;
    private TimeDisplaySetting timeDisplaySetting;
    private AdvanceSetting advanceSetting;
    private AdvanceSettingEx advanceSettingEx;

    public MessageV3() {
    }

    /**
     * Builds a message from the intent's fields and its JSON data (title, content, notifyId, notifyKey,
     * uriPackageName, selfDefineContent, style, appIcon, brightRemind, timeDisplay, advertisement, notifyType,
     * soundTitle).
     */
    public static MessageV3 parse(String packageName, String uploadDataPackageName, String pushTimestamp,
                                  String deviceId, String taskId, String seqId, String data,
                                  boolean booleanFlag, long delayedReportMillis) {
        MessageV3 message = new MessageV3();
        message.packageName = packageName;
        message.uploadDataPackageName = uploadDataPackageName;
        message.pushTimestamp = pushTimestamp;
        message.deviceId = deviceId;
        message.taskId = taskId;
        message.seqId = seqId;
        message.delayedReportMillis = delayedReportMillis;
        // setData falls back to the current field values for title, content, notifyId and
        // notifyKey. Here those fields are still null or 0, so keys missing from the data leave
        // them that way.
        message.setData(data);
        return message;
    }

    /** Builds a message from what the push service handed over whole. */
    public static MessageV3 parse(String uploadDataPackageName, String deviceId, String taskId,
                                  com.meizu.cloud.pushsdk.notification.MPushMessage pushMessage) {
        MessageV3 message = new MessageV3();
        message.uploadDataPackageName = uploadDataPackageName;
        message.deviceId = deviceId;
        message.taskId = taskId;
        // A null push message passes null data. setData then falls back to an empty JSON object,
        // so the settings objects still get built.
        message.setData(pushMessage == null ? null : pushMessage.getData());
        return message;
    }

    /**
     * Any failure to parse, including null or malformed data, is caught and replaced by an empty
     * object. The method never throws on bad data.
     */
    private void setData(String data) {
        this.data = data;
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            json = new JSONObject();
        }
        // When the key is absent, the value already in the field is kept. In the parcel
        // constructor, a parceled title of "A" with data "{}" therefore stays "A".
        title = json.optString("title", title);
        content = json.optString("content", content);
        notifyId = json.optInt("notifyId", notifyId);
        notifyKey = json.optString("notifyKey", notifyKey);
        // Unlike the four fields above, these two fall back to null rather than to an earlier
        // value.
        uriPackageName = json.optString("uriPackageName", null);
        selfDefineContentString = json.optString("selfDefineContent", null);
        JSONObject part;
        // Each setting object stays null unless its key holds a JSON object.
        notificationStyle = (part = json.optJSONObject("style")) == null ? null : new NotificationStyle(part);
        appIconSetting = (part = json.optJSONObject("appIcon")) == null ? null : new AppIconSetting(part);
        // Built whenever the key exists. A non-boolean value makes optBoolean give false.
        brightRemindSetting = json.has("brightRemind") ? new BrightRemindSetting(json.optBoolean("brightRemind")) : null;
        timeDisplaySetting = (part = json.optJSONObject("timeDisplay")) == null ? null : new TimeDisplaySetting(part);
        // The option is only replaced when the data holds an advertisement object. Otherwise the
        // field keeps its value, which in the parcel constructor is the option rebuilt from the
        // parceled adPackage.
        if ((part = json.optJSONObject("advertisement")) != null) {
            advertisementOption = new AdvertisementOption(part.optString("adPackage", null),
                    part.optString("adInstallPackage", null));
        }
        // Always non-null once setData has run, because a missing notifyType becomes an empty
        // object. It is null only for a message built with the empty constructor or parceled
        // without data.
        advanceSetting = new AdvanceSetting(json.optJSONObject("notifyType") == null ? new JSONObject()
                : json.optJSONObject("notifyType"));
        // Set together with advanceSetting. Code that reads the sound title after checking
        // advanceSetting for null therefore finds this object present too.
        advanceSettingEx = new AdvanceSettingEx(json.optString("soundTitle", null));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven strings, an int, two
     * strings, a long and the data string. Any change to one method must be mirrored in the other.
     */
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
        // Only the advertised package crosses the parcel. adInstallPackage comes back only if the
        // data itself holds an advertisement object.
        String adPackage = in.readString();
        advertisementOption = adPackage == null ? null : new AdvertisementOption(adPackage, null);
        delayedReportMillis = in.readLong();
        // setData runs only when data was parceled. Without data, every settings object stays
        // null.
        String json = in.readString();
        if (json != null) {
            setData(json);
        }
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
        // A message without an advertisement option writes null here, which the reader turns back
        // into no option.
        dest.writeString(advertisementOption == null ? null : advertisementOption.getAdPackage());
        dest.writeLong(delayedReportMillis);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR, and it rebuilds messages through the parcel
     * constructor.
     */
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
    public String getUploadDataPackageName() { return uploadDataPackageName; }
    public void setUploadDataPackageName(String name) { this.uploadDataPackageName = name; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getThroughMessage() { return throughMessage; }
    public void setThroughMessage(String throughMessage) { this.throughMessage = throughMessage; }
    public int getNotifyId() { return notifyId; }
    public String getNotifyKey() { return notifyKey; }
    public AdvertisementOption getAdvertisementOption() { return advertisementOption; }
    public long getDelayedReportMillis() { return delayedReportMillis; }
    public String getData() { return data; }
    public String getUriPackageName() { return uriPackageName; }
    public String getSelfDefineContentString() { return selfDefineContentString; }
    public NotificationStyle getNotificationStyle() { return notificationStyle; }
    public AppIconSetting getAppIconSetting() { return appIconSetting; }
    public BrightRemindSetting getBrightRemindSetting() { return brightRemindSetting; }
    public TimeDisplaySetting getTimeDisplaySetting() { return timeDisplaySetting; }
    public AdvanceSetting getAdvanceSetting() { return advanceSetting; }
    public AdvanceSettingEx getAdvanceSettingEx() { return advanceSettingEx; }

    @Override
    public String toString() {
        // Shows only the task id, the upload-data package and the title, not the content or data.
        return "MessageV3{taskId=" + taskId + ", package=" + uploadDataPackageName + ", title=" + title + "}";
    }

    /** The advertised package a message may name; such messages are reported, not handed to the app. */
    public static class AdvertisementOption {
        private final String adPackage;
        /**
         * Not written to the parcel, so it survives a parcel trip only through the data string.
         */
        private final String adInstallPackage;

        public AdvertisementOption(String adPackage, String adInstallPackage) {
            this.adPackage = adPackage;
            this.adInstallPackage = adInstallPackage;
        }

        public String getAdPackage() {
            return adPackage;
        }

        public String getAdInstallPackage() {
            return adInstallPackage;
        }
    }
}
