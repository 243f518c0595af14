/*
 * Holds one push result record of type 4105, filled through its setters by ExtraModeParser and
 * read back through its getters. It carries global, message and task ids, the app package, a
 * numeric message type, content, an extra string and a result code. The result code starts at -2
 * and keeps that value until setResultCode overwrites it. toString joins decoded labels with field
 * values for logging.
 */
package com.heytap.mcssdk.model;

import apkmanager.stringen.v1.XorStringDecoder;

import com.heytap.msp.push.mode.BaseMode;

import java.util.List;

public class PushExtraMode extends BaseMode {

    private String appPackage;
    private String globalId;
    // 消息ID
    private String messageId;
    private String taskId;
    private int messageType;
    // 消息内容
    private String content;

    private String extra;
    private static final String EMPTY = "";
    /**
     * -2 is the value callers see when no setResultCode call happens.
     */
    private int resultCode = -2;

    /**
     * Appends each element followed by the same separator, so a non-empty result ends with a
     * trailing separator. A null element appends "null", an empty list yields "", and a null list
     * throws NullPointerException.
     */
    public static <T> String listToString(List<T> list) {
        StringBuilder builder = new StringBuilder();
        for (T item : list) {
            builder.append(item);
            builder.append(XorStringDecoder._se_v1("").intern());
        }
        return builder.toString();
    }

    @Override
    public int getType() {
        // 4105 is the one intent type ExtraModeParser.parseMode accepts, so a parsed instance
        // reports the type that selected it.
        return 4105;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public int getMessageTypeValue() {
        return messageType;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public String getContent() {
        return content;
    }

    public void setExtra(String str) {
        this.extra = str;
    }


    public int getResultCode() {
        return resultCode;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override
    public String toString() {
        // Null fields print as "null" through string concatenation. taskId and messageId are left
        // out, and appending EMPTY adds no characters.
        return XorStringDecoder._se_v1("").intern() + globalId + EMPTY
                + XorStringDecoder._se_v1("").intern() + this.appPackage + EMPTY
                + XorStringDecoder._se_v1("").intern() + this.messageType + EMPTY
                + XorStringDecoder._se_v1("").intern() + this.content + EMPTY
                + XorStringDecoder._se_v1("").intern() + this.extra + EMPTY
                + XorStringDecoder._se_v1("").intern() + this.resultCode + EMPTY;
    }
}
